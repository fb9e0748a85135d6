package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;

import nec.jmrtd.lds.DataGroup;

// Stand-in for the repackaged JMRTD's DG1File: the served org.jmrtd.lds.icao.DG1File.
public class DG1File extends DataGroup {
    private final org.jmrtd.lds.icao.DG1File file;

    public DG1File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG1File(in));
    }

    private DG1File(org.jmrtd.lds.icao.DG1File file) {
        super(file);
        this.file = file;
    }

    public MRZInfo getMRZInfo() {
        return new MRZInfo(file.getMRZInfo().toString());
    }
}
