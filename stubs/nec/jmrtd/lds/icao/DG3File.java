package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nec.jmrtd.lds.DataGroup;
import nec.jmrtd.lds.iso19794.FingerInfo;

// Stand-in for the repackaged JMRTD's DG3File: the served org.jmrtd.lds.icao.DG3File.
public class DG3File extends DataGroup {
    private final org.jmrtd.lds.icao.DG3File file;

    public DG3File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG3File(in));
    }

    private DG3File(org.jmrtd.lds.icao.DG3File file) {
        super(file);
        this.file = file;
    }

    public List<FingerInfo> getFingerInfos() {
        List<FingerInfo> infos = new ArrayList<>();
        for (org.jmrtd.lds.iso19794.FingerInfo info : file.getFingerInfos()) {
            infos.add(new FingerInfo(info));
        }
        return infos;
    }
}
