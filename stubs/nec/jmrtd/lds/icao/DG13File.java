package nec.jmrtd.lds.icao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jmrtd.lds.DataGroup;
import org.jmrtd.lds.LDSFile;

// Stand-in for the repackaged JMRTD's DG13File, which stock JMRTD lacks: the served
// org.jmrtd.lds.DataGroup reads the DG13 tag and length, and the content is kept as read.
public class DG13File extends DataGroup {
    private byte[] content;

    public DG13File(InputStream in) throws IOException {
        super(LDSFile.EF_DG13_TAG, in);
    }

    public byte[] getRawData() {
        return content;
    }

    @Override
    protected void readContent(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        content = out.toByteArray();
    }

    @Override
    protected void writeContent(OutputStream out) throws IOException {
        out.write(content);
    }
}
