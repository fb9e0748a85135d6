package nec.jmrtd.lds.iso19794;

import net.sf.scuba.data.Gender;

import nec.jmrtd.lds.AbstractImageInfo;

// Stand-in for the repackaged JMRTD's FaceImageInfo: the served
// org.jmrtd.lds.iso19794.FaceImageInfo.
public class FaceImageInfo extends AbstractImageInfo {
    private final org.jmrtd.lds.iso19794.FaceImageInfo info;

    FaceImageInfo(org.jmrtd.lds.iso19794.FaceImageInfo info) {
        super(info);
        this.info = info;
    }

    public FeaturePoint[] getFeaturePoints() {
        org.jmrtd.lds.iso19794.FaceImageInfo.FeaturePoint[] points = info.getFeaturePoints();
        FeaturePoint[] wrapped = new FeaturePoint[points.length];
        for (int i = 0; i < points.length; i++) {
            wrapped[i] = new FeaturePoint(points[i]);
        }
        return wrapped;
    }

    public org.jmrtd.lds.iso19794.FaceImageInfo.EyeColor getEyeColor() {
        return info.getEyeColor();
    }

    public Gender getGender() {
        return info.getGender();
    }

    public int getColorSpace() {
        return info.getColorSpace();
    }

    public int getDeviceType() {
        return info.getDeviceType();
    }

    public int getExpression() {
        return info.getExpression();
    }

    public int getFaceImageType() {
        return info.getFaceImageType();
    }

    public int getFeatureMask() {
        return info.getFeatureMask();
    }

    public int getHairColor() {
        return info.getHairColor();
    }

    public int getImageDataType() {
        return info.getImageDataType();
    }

    public int[] getPoseAngle() {
        return info.getPoseAngle();
    }

    public int[] getPoseAngleUncertainty() {
        return info.getPoseAngleUncertainty();
    }

    public int getQuality() {
        return info.getQuality();
    }

    public long getRecordLength() {
        return info.getRecordLength();
    }

    public int getSourceType() {
        return info.getSourceType();
    }

    public static class FeaturePoint {
        private final org.jmrtd.lds.iso19794.FaceImageInfo.FeaturePoint point;

        FeaturePoint(org.jmrtd.lds.iso19794.FaceImageInfo.FeaturePoint point) {
            this.point = point;
        }

        public int getType() {
            return point.getType();
        }

        public int getMajorCode() {
            return point.getMajorCode();
        }

        public int getMinorCode() {
            return point.getMinorCode();
        }

        public int getX() {
            return point.getX();
        }

        public int getY() {
            return point.getY();
        }
    }
}
