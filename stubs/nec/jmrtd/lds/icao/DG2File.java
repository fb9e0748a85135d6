package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nec.jmrtd.lds.DataGroup;
import nec.jmrtd.lds.iso19794.FaceInfo;

// Stand-in for the repackaged JMRTD's DG2File: the served org.jmrtd.lds.icao.DG2File.
public class DG2File extends DataGroup {
    private final org.jmrtd.lds.icao.DG2File file;

    public DG2File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG2File(in));
    }

    private DG2File(org.jmrtd.lds.icao.DG2File file) {
        super(file);
        this.file = file;
    }

    public List<FaceInfo> getFaceInfos() {
        List<FaceInfo> infos = new ArrayList<>();
        for (org.jmrtd.lds.iso19794.FaceInfo info : file.getFaceInfos()) {
            infos.add(new FaceInfo(info));
        }
        return infos;
    }
}
