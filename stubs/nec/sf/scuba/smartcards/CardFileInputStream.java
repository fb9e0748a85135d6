package nec.sf.scuba.smartcards;

import java.io.IOException;
import java.io.InputStream;

// Stand-in for the repackaged scuba's CardFileInputStream: reads through the served
// net.sf.scuba.smartcards.CardFileInputStream.
public class CardFileInputStream extends InputStream {
    private final net.sf.scuba.smartcards.CardFileInputStream in;

    public CardFileInputStream(net.sf.scuba.smartcards.CardFileInputStream in) {
        this.in = in;
    }

    public int getLength() {
        return in.getLength();
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }
}
