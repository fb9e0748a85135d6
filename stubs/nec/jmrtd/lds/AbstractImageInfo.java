package nec.jmrtd.lds;

import java.io.InputStream;

// Stand-in for the repackaged JMRTD's image infos: an image info parsed by the served org.jmrtd.
public abstract class AbstractImageInfo {
    private final org.jmrtd.lds.AbstractImageInfo info;

    protected AbstractImageInfo(org.jmrtd.lds.AbstractImageInfo info) {
        this.info = info;
    }

    public byte[] getEncoded() {
        return info.getEncoded();
    }

    public int getWidth() {
        return info.getWidth();
    }

    public int getHeight() {
        return info.getHeight();
    }

    public InputStream getImageInputStream() {
        return info.getImageInputStream();
    }

    public int getImageLength() {
        return info.getImageLength();
    }

    public String getMimeType() {
        return info.getMimeType();
    }

    public int getType() {
        return info.getType();
    }
}
