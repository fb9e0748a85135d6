package nec.jmrtd.lds.iso19794;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the repackaged JMRTD's IrisBiometricSubtypeInfo: the served
// org.jmrtd.lds.iso19794.IrisBiometricSubtypeInfo.
public class IrisBiometricSubtypeInfo {
    private final org.jmrtd.lds.iso19794.IrisBiometricSubtypeInfo info;

    IrisBiometricSubtypeInfo(org.jmrtd.lds.iso19794.IrisBiometricSubtypeInfo info) {
        this.info = info;
    }

    public List<IrisImageInfo> getIrisImageInfos() {
        List<IrisImageInfo> infos = new ArrayList<>();
        for (org.jmrtd.lds.iso19794.IrisImageInfo image : info.getIrisImageInfos()) {
            infos.add(new IrisImageInfo(image));
        }
        return infos;
    }

    public byte[] getEncoded() {
        return info.getEncoded();
    }

    public int getBiometricSubtype() {
        return info.getBiometricSubtype();
    }

    public int getImageFormat() {
        return info.getImageFormat();
    }

    public long getRecordLength() {
        return info.getRecordLength();
    }
}
