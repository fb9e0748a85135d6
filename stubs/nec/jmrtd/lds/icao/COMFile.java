package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;

// Stand-in for the repackaged JMRTD's COMFile: the served org.jmrtd.lds.icao.COMFile.
public class COMFile extends org.jmrtd.lds.icao.COMFile {

    public COMFile(InputStream in) throws IOException {
        super(in);
    }
}
