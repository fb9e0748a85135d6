package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nec.jmrtd.lds.DataGroup;
import nec.jmrtd.lds.DisplayedImageInfo;

// Stand-in for the repackaged JMRTD's DG7File: the served org.jmrtd.lds.icao.DG7File.
public class DG7File extends DataGroup {
    private final org.jmrtd.lds.icao.DG7File file;

    public DG7File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG7File(in));
    }

    private DG7File(org.jmrtd.lds.icao.DG7File file) {
        super(file);
        this.file = file;
    }

    public List<DisplayedImageInfo> getImages() {
        return DisplayedImageInfo.wrap(file.getImages());
    }
}
