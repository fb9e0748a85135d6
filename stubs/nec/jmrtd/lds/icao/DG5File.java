package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nec.jmrtd.lds.DataGroup;
import nec.jmrtd.lds.DisplayedImageInfo;

// Stand-in for the repackaged JMRTD's DG5File: the served org.jmrtd.lds.icao.DG5File.
public class DG5File extends DataGroup {
    private final org.jmrtd.lds.icao.DG5File file;

    public DG5File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG5File(in));
    }

    private DG5File(org.jmrtd.lds.icao.DG5File file) {
        super(file);
        this.file = file;
    }

    public List<DisplayedImageInfo> getImages() {
        return DisplayedImageInfo.wrap(file.getImages());
    }
}
