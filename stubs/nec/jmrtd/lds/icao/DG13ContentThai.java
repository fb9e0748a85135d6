package nec.jmrtd.lds.icao;

// Stand-in for the repackaged JMRTD's parser of the Thai ID card's DG13, whose layout is not
// published with any served library: parsing is refused, so its callers take their error path.
public class DG13ContentThai {

    public void parseDG13(byte[] content) {
        throw new UnsupportedOperationException("Thai DG13 layout not available");
    }

    public String getHeight() {
        return null;
    }

    public String getThaiName() {
        return null;
    }

    public byte[] getnecfp1() {
        return null;
    }

    public byte[] getnecfp6() {
        return null;
    }

    public String getCreateDate() {
        return null;
    }
}
