package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nec.jmrtd.lds.DataGroup;
import nec.jmrtd.lds.DisplayedImageInfo;

// Stand-in for the repackaged JMRTD's DG6File: the served org.jmrtd.lds.icao.DG6File.
public class DG6File extends DataGroup {
    private final org.jmrtd.lds.icao.DG6File file;

    public DG6File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG6File(in));
    }

    private DG6File(org.jmrtd.lds.icao.DG6File file) {
        super(file);
        this.file = file;
    }

    public List<DisplayedImageInfo> getImages() {
        return DisplayedImageInfo.wrap(file.getImages());
    }
}
