package nec.jmrtd.lds.iso19794;

import nec.jmrtd.lds.AbstractImageInfo;

// Stand-in for the repackaged JMRTD's IrisImageInfo: the served
// org.jmrtd.lds.iso19794.IrisImageInfo.
public class IrisImageInfo extends AbstractImageInfo {
    private final org.jmrtd.lds.iso19794.IrisImageInfo info;

    IrisImageInfo(org.jmrtd.lds.iso19794.IrisImageInfo info) {
        super(info);
        this.info = info;
    }

    public int getImageFormat() {
        return info.getImageFormat();
    }

    public int getImageNumber() {
        return info.getImageNumber();
    }

    public int getQuality() {
        return info.getQuality();
    }

    public long getRecordLength() {
        return info.getRecordLength();
    }

    public int getRotationAngle() {
        return info.getRotationAngle();
    }

    public int getRotationAngleUncertainty() {
        return info.getRotationAngleUncertainty();
    }
}
