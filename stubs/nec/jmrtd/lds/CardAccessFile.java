package nec.jmrtd.lds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

// Stand-in for the repackaged JMRTD's CardAccessFile: the served org.jmrtd.lds.CardAccessFile.
public class CardAccessFile {
    private final org.jmrtd.lds.CardAccessFile file;

    public CardAccessFile(InputStream in) throws IOException {
        file = new org.jmrtd.lds.CardAccessFile(in);
    }

    public Collection<SecurityInfo> getSecurityInfos() {
        return SecurityInfo.wrap(file.getSecurityInfos());
    }
}
