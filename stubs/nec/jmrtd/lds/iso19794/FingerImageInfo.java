package nec.jmrtd.lds.iso19794;

import nec.jmrtd.lds.AbstractImageInfo;

// Stand-in for the repackaged JMRTD's FingerImageInfo: the served
// org.jmrtd.lds.iso19794.FingerImageInfo.
public class FingerImageInfo extends AbstractImageInfo {
    private final org.jmrtd.lds.iso19794.FingerImageInfo info;

    FingerImageInfo(org.jmrtd.lds.iso19794.FingerImageInfo info) {
        super(info);
        this.info = info;
    }

    public int getBiometricSubtype() {
        return info.getBiometricSubtype();
    }

    public int getCompressionAlgorithm() {
        return info.getCompressionAlgorithm();
    }

    public byte[] getFormatType() {
        return info.getFormatType();
    }

    public int getImpressionType() {
        return info.getImpressionType();
    }

    public int getPosition() {
        return info.getPosition();
    }

    public int getQuality() {
        return info.getQuality();
    }

    public long getRecordLength() {
        return info.getRecordLength();
    }

    public int getViewCount() {
        return info.getViewCount();
    }

    public int getViewNumber() {
        return info.getViewNumber();
    }
}
