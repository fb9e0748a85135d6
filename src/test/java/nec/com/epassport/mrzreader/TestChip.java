/*
 * Robolectric shadow of IsoDep that acts as a passport chip from static state. issue builds DG1
 * from the fixed MRZ, a COM listing only DG1, and a SOD signed by a new self-signed RSA document
 * signer. It stores all three in files and clears bacRequired. transceive answers each APDU by its
 * instruction byte: it selects and reads these files, or returns authSw to MUTUAL AUTHENTICATE.
 * Because the state is static, a test must call issue before using the chip, and issue does not
 * reset authSw.
 */
package nec.com.epassport.mrzreader;

import android.nfc.tech.IsoDep;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.jmrtd.PassportService;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.MRZInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

/**
 * A passport chip for the tests: its files are made with JMRTD, and it answers SELECT, READ BINARY,
 * GET CHALLENGE and MUTUAL AUTHENTICATE as a card would. With bacRequired it refuses plain reads,
 * and answers mutual authentication with authSw.
 */
@Implements(IsoDep.class)
public class TestChip extends ShadowIsoDep {
    /**
     * The two MRZ lines joined with no separator; the tests build their BACKey from its document
     * number, birth date and expiry (L898902C3, 740812, 120415).
     */
    static final String MRZ = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"
            + "L898902C36UTO7408122F1204159ZE184226B<<<<<10";
    static final Map<Short, byte[]> files = new HashMap<>();
    static boolean bacRequired;
    static int authSw;
    /**
     * Kept per shadow between SELECT and READ BINARY; it stays 0 until a SELECT by file id
     * succeeds.
     */
    private short selected;

    /** Makes DG1, COM and a SOD over DG1 (and an absent DG2) signed with a new document signer, digesting with digest. */
    static void issue(String digest) throws Exception {
        byte[] dg1 = new DG1File(new MRZInfo(MRZ)).getEncoded();
        // Cleared first so files from an earlier issue do not remain; DG1 is encoded once and that
        // same array is both stored and hashed into the SOD, so the two agree.
        files.clear();
        files.put(PassportService.EF_DG1, dg1);
        files.put(PassportService.EF_COM, new COMFile("1.7", "4.0.0", new int[]{0x61}).getEncoded());
        files.put(PassportService.EF_SOD, sod(digest, dg1));
        bacRequired = false;
    }

    static byte[] sod(String digest, byte[] dg1) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Document Signer,C=UT");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(BigInteger.ONE));
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date(0L)));
        tbs.setEndDate(new Time(new Date(4102444800000L)));
        // The inner signature algorithm must equal the outer one. Both are sha256WithRSA whatever
        // digest is, since digest only governs the data group hashes.
        tbs.setSignature(algorithm);
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(certificate.getEncoded());
        ASN1EncodableVector signed = new ASN1EncodableVector();
        signed.add(certificate);
        signed.add(algorithm);
        signed.add(new DERBitString(signature.sign()));
        X509Certificate signer = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(signed).getEncoded()));
        Map<Integer, byte[]> hashes = new TreeMap<>();
        hashes.put(1, MessageDigest.getInstance(digest).digest(dg1));
        // The bytes 75 00 are a DG2 with tag 0x75 and length 0. files holds no DG2, so the SOD
        // lists a group the chip cannot serve.
        hashes.put(2, MessageDigest.getInstance(digest).digest(new byte[]{0x75, 0}));
        return new SODFile(digest, "SHA256withRSA", hashes, keys.getPrivate(), signer).getEncoded();
    }

    @Implementation
    protected byte[] transceive(byte[] apdu) {
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        // SELECT by application (P1 04) is accepted before bacRequired is checked, so access
        // control can begin even on a locked chip.
        if (ins == 0xA4 && p1 == 0x04) {
            return sw(0x9000);
        }
        if (ins == 0x84) {
            return Arrays.copyOf(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, (byte) 0x90, 0}, 10);
        }
        if (ins == 0x82) {
            // Only the status word comes back, with no cryptogram; authSw left at its default 0
            // gives status 00 00.
            return sw(authSw);
        }
        if (ins == 0xA4 || ins == 0xB0) {
            if (bacRequired) {
                return sw(0x6982);
            }
            if (ins == 0xA4) {
                // The two data bytes after Lc form the file id, for example 01 1E gives 0x011E,
                // the value of PassportService.EF_COM.
                short fid = (short) (((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF));
                if (!files.containsKey(fid)) {
                    return sw(0x6A82);
                }
                selected = fid;
                return sw(0x9000);
            }
            byte[] file = files.get(selected);
            // P1:P2 form a 16-bit offset, for example 01 20 gives 288, and an Le of 0 means 256. A
            // read past the end is cut at the file's end, and the two extra bytes from copyOf
            // become 90 00.
            int offset = (p1 << 8) | (apdu[3] & 0xFF);
            int length = apdu[4] == 0 ? 256 : apdu[4] & 0xFF;
            byte[] data = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + length));
            byte[] response = Arrays.copyOf(data, data.length + 2);
            response[data.length] = (byte) 0x90;
            return response;
        }
        return sw(0x6D00);
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
