package nec.jmrtd.lds.icao;

// Stand-in for the repackaged JMRTD's MRZInfo: the served org.jmrtd.lds.icao.MRZInfo.
public class MRZInfo extends org.jmrtd.lds.icao.MRZInfo {

    public MRZInfo(String mrz) {
        super(mrz);
    }
}
