package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

import nec.jmrtd.lds.DataGroup;

// Stand-in for the repackaged JMRTD's DG15File: the served org.jmrtd.lds.icao.DG15File.
public class DG15File extends DataGroup {
    private final org.jmrtd.lds.icao.DG15File file;

    public DG15File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG15File(in));
    }

    private DG15File(org.jmrtd.lds.icao.DG15File file) {
        super(file);
        this.file = file;
    }

    public PublicKey getPublicKey() {
        return file.getPublicKey();
    }
}
