/*
 * Holds the parsed chip files of one document. readFile buffers exactly the given number of bytes
 * from the stream. It then picks a parser by comparing the file id with the PassportService
 * constants and stores the result in that file's field. Each getter returns its field, which stays
 * null until readFile has parsed that file. Reading the same id again replaces the earlier result.
 * Any id other than the fourteen listed is rejected.
 */
package nec.com.epassport.mrzreader.jmrtd;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jmrtd.PassportService;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG12File;
import nec.jmrtd.lds.icao.DG13File;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.DG3File;
import org.jmrtd.lds.icao.DG4File;
import org.jmrtd.lds.icao.DG5File;
import org.jmrtd.lds.icao.DG6File;
import org.jmrtd.lds.icao.DG7File;

/**
 * Reads elementary files of the chip and parses each by its file id. A getter returns null until
 * its file has been read.
 */
public final class PassportDataReader {
    /**
     * One field per supported file id, and readFile is the only code that sets them.
     */
    private COMFile comFile;
    private SODFile sodFile;
    private DG1File dg1File;
    private DG2File dg2File;
    private DG3File dg3File;
    private DG4File dg4File;
    private DG5File dg5File;
    private DG6File dg6File;
    private DG7File dg7File;
    private DG11File dg11File;
    private DG12File dg12File;
    private DG13File dg13File;
    private DG14File dg14File;
    private DG15File dg15File;

    /** Reads length bytes of the file from in, then parses them as the file fid. */
    public void readFile(short fid, InputStream in, int length) throws IOException {
        // A negative length throws NegativeArraySizeException, and zero hands the parser an empty
        // array. readFully throws EOFException if the stream ends before length bytes. The stream
        // is not closed here.
        byte[] content = new byte[length];
        new DataInputStream(in).readFully(content);
        // Each parser reads an in-memory copy, so it cannot read past this file's bytes in the
        // caller's stream.
        InputStream file = new ByteArrayInputStream(content);
        if (fid == PassportService.EF_COM) {
            comFile = new COMFile(file);
        } else if (fid == PassportService.EF_SOD) {
            sodFile = new SODFile(file);
        } else if (fid == PassportService.EF_DG1) {
            dg1File = new DG1File(file);
        } else if (fid == PassportService.EF_DG2) {
            dg2File = new DG2File(file);
        } else if (fid == PassportService.EF_DG3) {
            dg3File = new DG3File(file);
        } else if (fid == PassportService.EF_DG4) {
            dg4File = new DG4File(file);
        } else if (fid == PassportService.EF_DG5) {
            dg5File = new DG5File(file);
        } else if (fid == PassportService.EF_DG6) {
            dg6File = new DG6File(file);
        } else if (fid == PassportService.EF_DG7) {
            dg7File = new DG7File(file);
        } else if (fid == PassportService.EF_DG11) {
            dg11File = new DG11File(file);
        } else if (fid == PassportService.EF_DG12) {
            dg12File = new DG12File(file);
        } else if (fid == PassportService.EF_DG13) {
            // This DG13File comes from the nec.jmrtd package, unlike the org.jmrtd parsers used
            // for the other ids.
            dg13File = new DG13File(file);
        } else if (fid == PassportService.EF_DG14) {
            dg14File = new DG14File(file);
        } else if (fid == PassportService.EF_DG15) {
            dg15File = new DG15File(file);
        } else {
            // The bytes have already been consumed when this throws. The short id widens to int
            // with sign extension, so (short) 0x8001 prints as ffff8001.
            throw new IllegalArgumentException("Unknown file " + Integer.toHexString(fid));
        }
    }

    public COMFile getComFile() {
        return comFile;
    }

    public SODFile getSodFile() {
        return sodFile;
    }

    public DG1File getDg1File() {
        return dg1File;
    }

    public DG2File getDg2File() {
        return dg2File;
    }

    public DG3File getDg3File() {
        return dg3File;
    }

    public DG4File getDg4File() {
        return dg4File;
    }

    public DG5File getDg5File() {
        return dg5File;
    }

    public DG6File getDg6File() {
        return dg6File;
    }

    public DG7File getDg7File() {
        return dg7File;
    }

    public DG11File getDg11File() {
        return dg11File;
    }

    public DG12File getDg12File() {
        return dg12File;
    }

    public DG13File getDg13File() {
        return dg13File;
    }

    public DG14File getDg14File() {
        return dg14File;
    }

    public DG15File getDg15File() {
        return dg15File;
    }
}
