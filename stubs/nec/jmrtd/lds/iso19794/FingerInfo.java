package nec.jmrtd.lds.iso19794;

import java.util.ArrayList;
import java.util.List;

import org.jmrtd.cbeff.StandardBiometricHeader;

// Stand-in for the repackaged JMRTD's FingerInfo: the served org.jmrtd.lds.iso19794.FingerInfo.
public class FingerInfo {
    private final org.jmrtd.lds.iso19794.FingerInfo info;

    public FingerInfo(org.jmrtd.lds.iso19794.FingerInfo info) {
        this.info = info;
    }

    public List<FingerImageInfo> getFingerImageInfos() {
        List<FingerImageInfo> infos = new ArrayList<>();
        for (org.jmrtd.lds.iso19794.FingerImageInfo image : info.getFingerImageInfos()) {
            infos.add(new FingerImageInfo(image));
        }
        return infos;
    }

    public byte[] getEncoded() {
        return info.getEncoded();
    }

    public int getAcquisitionLevel() {
        return info.getAcquisitionLevel();
    }

    public int getCaptureDeviceId() {
        return info.getCaptureDeviceId();
    }

    public int getCompressionAlgorithm() {
        return info.getCompressionAlgorithm();
    }

    public int getDepth() {
        return info.getDepth();
    }

    public int getHorizontalImageResolution() {
        return info.getHorizontalImageResolution();
    }

    public int getHorizontalScanningResolution() {
        return info.getHorizontalScanningResolution();
    }

    public int getScaleUnits() {
        return info.getScaleUnits();
    }

    public StandardBiometricHeader getStandardBiometricHeader() {
        return info.getStandardBiometricHeader();
    }

    public int getVerticalImageResolution() {
        return info.getVerticalImageResolution();
    }

    public int getVerticalScanningResolution() {
        return info.getVerticalScanningResolution();
    }
}
