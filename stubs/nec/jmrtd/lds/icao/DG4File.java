package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nec.jmrtd.lds.DataGroup;
import nec.jmrtd.lds.iso19794.IrisInfo;

// Stand-in for the repackaged JMRTD's DG4File: the served org.jmrtd.lds.icao.DG4File.
public class DG4File extends DataGroup {
    private final org.jmrtd.lds.icao.DG4File file;

    public DG4File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG4File(in));
    }

    private DG4File(org.jmrtd.lds.icao.DG4File file) {
        super(file);
        this.file = file;
    }

    public List<IrisInfo> getIrisInfos() {
        List<IrisInfo> infos = new ArrayList<>();
        for (org.jmrtd.lds.iso19794.IrisInfo info : file.getIrisInfos()) {
            infos.add(new IrisInfo(info));
        }
        return infos;
    }
}
