package nec.jmrtd.lds;

import java.io.IOException;
import java.io.InputStream;

// Stand-in for the repackaged JMRTD's SODFile: the served org.jmrtd.lds.SODFile.
public class SODFile extends org.jmrtd.lds.SODFile {

    public SODFile(InputStream in) throws IOException {
        super(in);
    }
}
