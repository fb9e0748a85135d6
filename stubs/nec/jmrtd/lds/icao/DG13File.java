package nec.jmrtd.lds.icao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nec.jmrtd.lds.DataGroup;

// Stand-in for the repackaged JMRTD's DG13File, which stock JMRTD lacks: the served
// org.jmrtd.lds.DataGroup reads the DG13 tag and length, and the content is kept as read.
public class DG13File extends DataGroup {
    private final RawDataGroup file;

    public DG13File(InputStream in) throws IOException {
        this(new RawDataGroup(in));
    }

    private DG13File(RawDataGroup file) {
        super(file);
        this.file = file;
    }

    public byte[] getRawData() {
        return file.content;
    }

    private static final class RawDataGroup extends org.jmrtd.lds.DataGroup {
        private byte[] content;

        RawDataGroup(InputStream in) throws IOException {
            super(0x6D, in);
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
}
