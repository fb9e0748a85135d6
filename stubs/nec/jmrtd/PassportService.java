package nec.jmrtd;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

// Stand-in for the repackaged JMRTD's PassportService: hands each call on to the served
// org.jmrtd.PassportService.
public class PassportService {
    public static final int NORMAL_MAX_TRANCEIVE_LENGTH = org.jmrtd.PassportService.NORMAL_MAX_TRANCEIVE_LENGTH;
    public static final int DEFAULT_MAX_BLOCKSIZE = org.jmrtd.PassportService.DEFAULT_MAX_BLOCKSIZE;
    public static final short EF_CARD_ACCESS = org.jmrtd.PassportService.EF_CARD_ACCESS;
    public static final short EF_COM = org.jmrtd.PassportService.EF_COM;
    public static final short EF_SOD = org.jmrtd.PassportService.EF_SOD;
    public static final short EF_DG1 = org.jmrtd.PassportService.EF_DG1;
    public static final short EF_DG2 = org.jmrtd.PassportService.EF_DG2;
    public static final short EF_DG3 = org.jmrtd.PassportService.EF_DG3;
    public static final short EF_DG4 = org.jmrtd.PassportService.EF_DG4;
    public static final short EF_DG5 = org.jmrtd.PassportService.EF_DG5;
    public static final short EF_DG6 = org.jmrtd.PassportService.EF_DG6;
    public static final short EF_DG7 = org.jmrtd.PassportService.EF_DG7;
    public static final short EF_DG11 = org.jmrtd.PassportService.EF_DG11;
    public static final short EF_DG12 = org.jmrtd.PassportService.EF_DG12;
    public static final short EF_DG13 = org.jmrtd.PassportService.EF_DG13;
    public static final short EF_DG14 = org.jmrtd.PassportService.EF_DG14;
    public static final short EF_DG15 = org.jmrtd.PassportService.EF_DG15;

    private final org.jmrtd.PassportService service;

    public PassportService(CardService cardService, int maxTranceiveLength, int maxBlockSize,
                           boolean isSFIEnabled, boolean shouldCheckMAC) {
        service = new org.jmrtd.PassportService(cardService, maxTranceiveLength, maxBlockSize,
                isSFIEnabled, shouldCheckMAC);
    }

    public void open() throws CardServiceException {
        service.open();
    }

    public void close() {
        service.close();
    }

    public CardFileInputStream getInputStream(short fid) throws CardServiceException {
        return service.getInputStream(fid);
    }

    public void doPACE(PACEKeySpec key, String oid, AlgorithmParameterSpec params, BigInteger parameterId)
            throws CardServiceException {
        service.doPACE(key, oid, params, parameterId);
    }

    public void sendSelectApplet(boolean hasPACESucceeded) throws CardServiceException {
        service.sendSelectApplet(hasPACESucceeded);
    }

    public void doBAC(BACKeySpec key) throws CardServiceException {
        service.doBAC(key);
    }

    public void doEACCA(BigInteger keyId, String oid, String publicKeyOID, PublicKey publicKey)
            throws CardServiceException {
        service.doEACCA(keyId, oid, publicKeyOID, publicKey);
    }
}
