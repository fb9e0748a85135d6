package nec.jmrtd.lds.iso19794;

import java.util.ArrayList;
import java.util.List;

import org.jmrtd.cbeff.StandardBiometricHeader;

// Stand-in for the repackaged JMRTD's IrisInfo: the served org.jmrtd.lds.iso19794.IrisInfo.
public class IrisInfo {
    private final org.jmrtd.lds.iso19794.IrisInfo info;

    public IrisInfo(org.jmrtd.lds.iso19794.IrisInfo info) {
        this.info = info;
    }

    public List<IrisBiometricSubtypeInfo> getIrisBiometricSubtypeInfos() {
        List<IrisBiometricSubtypeInfo> infos = new ArrayList<>();
        for (org.jmrtd.lds.iso19794.IrisBiometricSubtypeInfo subtype : info.getIrisBiometricSubtypeInfos()) {
            infos.add(new IrisBiometricSubtypeInfo(subtype));
        }
        return infos;
    }

    public byte[] getEncoded() {
        return info.getEncoded();
    }

    public int getBoundaryExtraction() {
        return info.getBoundaryExtraction();
    }

    public int getCaptureDeviceId() {
        return info.getCaptureDeviceId();
    }

    public byte[] getDeviceUniqueId() {
        return info.getDeviceUniqueId();
    }

    public int getHorizontalOrientation() {
        return info.getHorizontalOrientation();
    }

    public int getImageFormat() {
        return info.getImageFormat();
    }

    public int getImageTransformation() {
        return info.getImageTransformation();
    }

    public int getIntensityDepth() {
        return info.getIntensityDepth();
    }

    public int getIrisDiameter() {
        return info.getIrisDiameter();
    }

    public int getIrisOcclusion() {
        return info.getIrisOcclusion();
    }

    public int getOcclusionFilling() {
        return info.getOcclusionFilling();
    }

    public int getRawImageHeight() {
        return info.getRawImageHeight();
    }

    public int getRawImageWidth() {
        return info.getRawImageWidth();
    }

    public int getScanType() {
        return info.getScanType();
    }

    public StandardBiometricHeader getStandardBiometricHeader() {
        return info.getStandardBiometricHeader();
    }

    public int getVerticalOrientation() {
        return info.getVerticalOrientation();
    }
}
