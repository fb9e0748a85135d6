package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import nec.jmrtd.lds.DataGroup;
import nec.jmrtd.lds.SecurityInfo;

// Stand-in for the repackaged JMRTD's DG14File: the served org.jmrtd.lds.icao.DG14File.
public class DG14File extends DataGroup {
    private final org.jmrtd.lds.icao.DG14File file;

    public DG14File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG14File(in));
    }

    private DG14File(org.jmrtd.lds.icao.DG14File file) {
        super(file);
        this.file = file;
    }

    public Collection<SecurityInfo> getSecurityInfos() {
        return SecurityInfo.wrap(file.getSecurityInfos());
    }
}
