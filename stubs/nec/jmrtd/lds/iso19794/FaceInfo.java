package nec.jmrtd.lds.iso19794;

import java.util.ArrayList;
import java.util.List;

import org.jmrtd.cbeff.StandardBiometricHeader;

// Stand-in for the repackaged JMRTD's FaceInfo: the served org.jmrtd.lds.iso19794.FaceInfo.
public class FaceInfo {
    private final org.jmrtd.lds.iso19794.FaceInfo info;

    public FaceInfo(org.jmrtd.lds.iso19794.FaceInfo info) {
        this.info = info;
    }

    public byte[] getEncoded() {
        return info.getEncoded();
    }

    public StandardBiometricHeader getStandardBiometricHeader() {
        return info.getStandardBiometricHeader();
    }

    public List<FaceImageInfo> getFaceImageInfos() {
        List<FaceImageInfo> infos = new ArrayList<>();
        for (org.jmrtd.lds.iso19794.FaceImageInfo image : info.getFaceImageInfos()) {
            infos.add(new FaceImageInfo(image));
        }
        return infos;
    }
}
