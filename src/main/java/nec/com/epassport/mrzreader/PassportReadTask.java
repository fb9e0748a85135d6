/*
 * Runs one full chip read of an electronic passport over NFC on a background thread and copies
 * what it finds into the shared Result singleton and into fields of the calling CaptureActivity.
 * readPassport opens the card and passport services on the activity and picks PACE, BAC or no
 * access control. It then reads EF.COM and EF.SOD, then DG1, DG13 and DG2, and treats a failure in
 * any of these as fatal. DG3 to DG7, DG11, DG12, DG14 and DG15 are each read on a best-effort
 * basis. When the activity asks for them, chip authentication and a hash check against the SOD
 * follow. doInBackground turns failures into an Exception result and posts error runnables, and it
 * always closes both services. onPostExecute then scales and JPEG-encodes the portrait on the UI
 * thread and hands off to ResultExtrasRunnable, or restores the NFC prompt views on failure.
 */
package nec.com.epassport.mrzreader;

import android.graphics.Bitmap;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import nec.com.epassport.mrzreader.Result.DG14SecurityInfo;
import nec.com.epassport.mrzreader.Result.DG2FaceImageInfo;
import nec.com.epassport.mrzreader.Result.DG2FaceInfo;
import nec.com.epassport.mrzreader.Result.DG3FingerImageInfo;
import nec.com.epassport.mrzreader.Result.DG3FingerInfo;
import nec.com.epassport.mrzreader.Result.DG4IrisImageInfo;
import nec.com.epassport.mrzreader.Result.DG4IrisInfo;
import nec.com.epassport.mrzreader.Result.DG5DisplayedImageInfo;
import nec.com.epassport.mrzreader.Result.DG6DisplayedImageInfo;
import nec.com.epassport.mrzreader.Result.DG7DisplayedImageInfo;
import nec.com.epassport.mrzreader.Result.Dg4IrisBiometricSubtypeInfo;
import nec.com.epassport.mrzreader.Result.StandardBiometricHeader;
import nec.com.epassport.mrzreader.jmrtd.PassportDataReader;
import org.jmrtd.BACKey;
import org.jmrtd.BACKeySpec;
import org.jmrtd.PACEKeySpec;
import org.jmrtd.PassportService;
import org.jmrtd.lds.CardAccessFile;
import org.jmrtd.lds.ChipAuthenticationInfo;
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo;
import org.jmrtd.lds.DisplayedImageInfo;
import org.jmrtd.lds.PACEInfo;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.COMFile;
import nec.jmrtd.lds.icao.DG13ContentThai;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.lds.iso19794.FingerImageInfo;
import org.jmrtd.lds.iso19794.FingerInfo;
import org.jmrtd.lds.iso19794.IrisBiometricSubtypeInfo;
import org.jmrtd.lds.iso19794.IrisImageInfo;
import org.jmrtd.lds.iso19794.IrisInfo;
import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;
import net.sf.scuba.smartcards.ISO7816;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import oiad.NativeCore;

/**
 * Reads the passport chip over NFC in the background.
 */
public final class PassportReadTask extends AsyncTask<Void, Void, Exception> {

    // Values are filled in by the native initializer below.
    public static final String dateFormatPattern = null;
    public static final String replacementChar = null;
    public static final String thaiDg13AssetPath = null;
    public static final String thaiIssuerCode = null;
    public static final String ISO_FORMAT = null;
    public static final String targetChar = null;

    static {
        // The six string constants are read later as the date pattern for DG11 and DG12, the pair
        // used to rewrite DG1 names, the DG13 asset path, the issuer code compared with DG1, and
        // the principal name format, so they must hold values before execute() is called.
        NativeCore.evxx(PassportReadTask.class, 45393, 45398);
    }

    /**
     * Parsed EF.COM, set in the background and kept as a fallback source of data group numbers for
     * the passive authentication block when no SOD is present.
     */
    public COMFile comFile;
    /**
     * Decoded portrait from the first DG2 face image, written on the worker thread and read in
     * onPostExecute; it stays null when DG2 holds no face image, and then no portrait is produced.
     */
    public Bitmap faceBitmap;
    /**
     * The activity carries nearly all shared state: the open card and passport services, the
     * parsed data group files, the option flags that steer this read, and the views restored
     * afterwards.
     */
    public final CaptureActivity activity;
    public final IsoDep isoDep;
    /**
     * Key material derived from the MRZ, used only when PACE does not succeed and the EF.COM probe
     * fails.
     */
    public final BACKeySpec bacKey;
    /**
     * Key for the PACE attempt made for each PACEInfo found in EF.CardAccess.
     */
    public final PACEKeySpec paceKey;

    /**
     * Only stores references; no card I/O happens until execute() runs doInBackground.
     */
    public PassportReadTask(final CaptureActivity activity, final IsoDep isoDep, final BACKey bacKey, final PACEKeySpec paceKey) {
        this.activity = activity;
        this.isoDep = isoDep;
        this.bacKey = bacKey;
        this.paceKey = paceKey;
    }

    /**
     * Returns null when the read completed and the caught exception otherwise, and onPostExecute
     * branches on exactly that value; exception types not listed below are not caught here.
     */
    @Override
    public final Exception doInBackground(Void... params) {
        try {
            return readPassport();
        } catch (final IOException e) {
            e.printStackTrace();
            return e;
        } catch (final CardServiceException e) {
            e.printStackTrace();
            e.getSW();
            // A status word of conditions-not-satisfied is shown as a BAC failure, and the
            // non-volatile-memory status as a toast; other status words get no UI message here,
            // but the exception is still returned so onPostExecute restores the prompt.
            if (e.getSW() == ISO7816.SW_CONDITIONS_NOT_SATISFIED) {
                activity.runOnUiThread(new BacFailedRunnable(this));
            } else if (e.getSW() == ISO7816.SW_NON_VOLATILE_MEMORY_CHANGED_NO_INFORMATION_GIVEN) {
                activity.runOnUiThread(new NoInfoToastRunnable(this));
            }
            return e;
        } catch (final CertificateException e) {
            e.printStackTrace();
            return e;
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
            return e;
        } catch (final NullPointerException e) {
            e.printStackTrace();
            return e;
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
            activity.runOnUiThread(new InvalidCardRunnable(this));
            return e;
        } finally {
            // Whatever the read ended in, the card and passport services are released.
            try {
                // Runs on success and on every caught failure, so both services are closed before
                // onPostExecute runs; null checks cover failures raised before readPassport
                // assigned them, and any error while closing is printed and swallowed.
                if (activity.passportService != null) {
                    activity.passportService.close();
                }
                if (activity.cardService != null) {
                    activity.cardService.close();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Walks the chip files in a fixed order: access control, then COM and SOD, then the data
     * groups. Only the reads of COM, SOD, DG1 and DG2, the service setup and BAC can abort the
     * whole read, because every other data group sits inside its own catch. It always ends by
     * returning null, and doInBackground treats that as success.
     */
    private Exception readPassport() throws IOException, CardServiceException, CertificateException, NoSuchAlgorithmException, NullPointerException {
        // Registering the bundled Bouncy Castle provider at position 1 makes its algorithms win
        // over platform ones for the crypto used by the secure messaging and hash code below.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        // The card service must be opened before the passport service that wraps it is created and
        // opened; both are stored on the activity so doInBackground can close them.
        activity.cardService = CardService.getInstance(isoDep);
        activity.cardService.open();
        activity.passportService = new PassportService(activity.cardService, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH, PassportService.DEFAULT_MAX_BLOCKSIZE, false, false);
        activity.passportService.open();
        // Set only after a doPACE call returns without throwing; any exception, including a
        // missing or unreadable EF.CardAccess, ends the attempt and leaves the flag as it was.
        boolean paceSucceeded = false;
        try {
            // EF.CardAccess lists the PACE parameters the chip supports; each PACEInfo found
            // triggers a doPACE with its protocol OID and the parameter spec derived from its
            // parameter id.
            CardAccessFile cardAccessFile = new CardAccessFile(activity.passportService.getInputStream(PassportService.EF_CARD_ACCESS));
            final Collection<SecurityInfo> securityInfoCollection = cardAccessFile.getSecurityInfos();
            for (final SecurityInfo securityInfo : securityInfoCollection) {
                if (securityInfo instanceof PACEInfo) {
                    PACEInfo paceInfo = (PACEInfo) securityInfo;
                    activity.passportService.doPACE(paceKey, paceInfo.getObjectIdentifier(), PACEInfo.toParameterSpec(paceInfo.getParameterId()), null);
                    paceSucceeded = true;
                }
            }
        } catch (final Exception e) {
        }
        // Selects the passport applet, telling the service whether PACE has already set up secure
        // messaging.
        activity.passportService.sendSelectApplet(paceSucceeded);
        // Access control is recorded only for PACE or BAC; when the unauthenticated probe below
        // succeeds, nothing is recorded.
        if (paceSucceeded) {
            Result.getInstance().setAccessControl(Result.AccessControl.PACE);
        } else {
            try {
                // probe whether the files can be read without BAC
                activity.passportService.getInputStream(PassportService.EF_COM).read();
            } catch (final Exception e) {
                // BAC runs only when reading EF.COM without authentication throws; if BAC itself
                // fails, its CardServiceException leaves readPassport and doInBackground maps the
                // status word to a message.
                activity.passportService.doBAC(bacKey);
                Result.getInstance().setAccessControl(Result.AccessControl.BAC);
            }
        }
        // One reader instance parses every file below; each readFile call is followed by the
        // matching getter that returns the parsed file.
        final PassportDataReader passportDataReader = new PassportDataReader();
        final CardFileInputStream comIn = activity.passportService.getInputStream(PassportService.EF_COM);
        // The stream length reported by the chip is passed so the reader knows how many bytes make
        // up the file.
        passportDataReader.readFile(PassportService.EF_COM, comIn, comIn.getLength());
        comFile = passportDataReader.getComFile();
        final CardFileInputStream sodIn = activity.passportService.getInputStream(PassportService.EF_SOD);
        passportDataReader.readFile(PassportService.EF_SOD, sodIn, sodIn.getLength());
        // The parsed SOD is stored on the activity because the later hash check and getDataGroup
        // lookups go through it.
        activity.sodFile = passportDataReader.getSodFile();

        // A SOD without a document signing certificate or issuer makes the calls below throw
        // NullPointerException, which aborts the read.
        final X509Certificate x509Certificate = activity.sodFile.getDocSigningCertificate();
        final X500Principal x500Principal = activity.sodFile.getIssuerX500Principal();
        x509Certificate.getSigAlgName();
        x500Principal.getName(ISO_FORMAT);
        PassportUtils.bytesToHex(PassportUtils.getSHA1Hash(x509Certificate.getEncoded())); //getHashOfDer
        // The three raw data lines for display are the certificate signature algorithm name, the
        // issuer name rendered in the ISO_FORMAT style, and the SHA-1 hash of the DER-encoded
        // certificate as a hex string.
        activity.rawDataLine2 = x509Certificate.getSigAlgName();
        activity.rawDataLine1 = x500Principal.getName(ISO_FORMAT);
        activity.rawDataLine3 = PassportUtils.bytesToHex(PassportUtils.getSHA1Hash(x509Certificate.getEncoded()));
        activity.sodFile.getEncoded();
        // The SOD fields are copied one by one into Result so callers can use them without access
        // to the jmrtd objects.
        Result.getInstance().getSod().setEncodedSOD(activity.sodFile.getEncoded());
        Result.getInstance().getSod().setDataGroupHashes(activity.sodFile.getDataGroupHashes());
        Result.getInstance().getSod().setDigestAlgorithm(activity.sodFile.getDigestAlgorithm());
        Result.getInstance().getSod().setDigestEncryptionAlgorithm(activity.sodFile.getDigestEncryptionAlgorithm());
        Result.getInstance().getSod().setDocSigningCertificate(activity.sodFile.getDocSigningCertificate());
        // A SignatureException while extracting the eContent is swallowed, leaving that Result
        // field unset while the rest of the SOD is still copied.
        try {
            Result.getInstance().getSod().setEContent(activity.sodFile.getEContent());
        } catch (SignatureException e) {
        }
        Result.getInstance().getSod().setEncryptedDigest(activity.sodFile.getEncryptedDigest());
        Result.getInstance().getSod().setIssuerX500Principal(activity.sodFile.getIssuerX500Principal());
        Result.getInstance().getSod().setLDSVersion(activity.sodFile.getLDSVersion());
        Result.getInstance().getSod().setSerialNumber(activity.sodFile.getSerialNumber());
        Result.getInstance().getSod().setSignerInfoDigestAlgorithm(activity.sodFile.getSignerInfoDigestAlgorithm());
        Result.getInstance().getSod().setUnicodeVersion(activity.sodFile.getUnicodeVersion());
        Result.getInstance().getSod().setLenght(activity.sodFile.getLength());
        Result.getInstance().getSod().setTag(activity.sodFile.getTag());

        // Each SOD hash is stored as a hex string under its data group number; only groups 1 to 7
        // and 11 to 15 have setters, so hashes for other group numbers are skipped, as are keys
        // whose value is null.
        for (final Integer dgNumber : activity.sodFile.getDataGroupHashes().keySet()) {
            if (activity.sodFile.getDataGroupHashes().get(dgNumber) != null) {
                byte[] dgHash = activity.sodFile.getDataGroupHashes().get(dgNumber);
                if (dgNumber == 1) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG1hash(hash);
                }
                if (dgNumber == 2) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG2hash(hash);
                }
                if (dgNumber == 3) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG3hash(hash);
                }
                if (dgNumber == 4) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG4hash(hash);
                }
                if (dgNumber == 5) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG5hash(hash);
                }
                if (dgNumber == 6) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG6hash(hash);
                }
                if (dgNumber == 7) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG7hash(hash);
                }
                if (dgNumber == 11) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG11hash(hash);
                }
                if (dgNumber == 12) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG12hash(hash);
                }
                if (dgNumber == 13) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG13hash(hash);
                }
                if (dgNumber == 14) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG14hash(hash);
                }
                if (dgNumber == 15) {
                    final String hash = PassportUtils.bytesToHex(dgHash);
                    Result.getInstance().getSod().setDG15hash(hash);
                }
            }
        }

        // DG1 is required: if it is missing or unreadable the exception aborts the read.
        final CardFileInputStream dg1In = activity.passportService.getInputStream(PassportService.EF_DG1);
        passportDataReader.readFile(PassportService.EF_DG1, dg1In, dg1In.getLength());
        activity.dg1File = passportDataReader.getDg1File();

        // The names kept on the activity for display have every occurrence of targetChar replaced
        // by replacementChar, while Result receives the identifiers exactly as the MRZ gives them.
        activity.givenNames = activity.dg1File.getMRZInfo().getSecondaryIdentifier().replace(targetChar, replacementChar);
        activity.surname = activity.dg1File.getMRZInfo().getPrimaryIdentifier().replace(targetChar, replacementChar);
        activity.dg1File.getEncoded();
        Result.getInstance().getDg1().setEncoded(activity.dg1File.getEncoded());
        Result.getInstance().getDg1().setLength(activity.dg1File.getLength());
        Result.getInstance().getDg1().setTag(activity.dg1File.getTag());
        Result.getInstance().getDg1().setGender(activity.dg1File.getMRZInfo().getGender());
        Result.getInstance().getDg1().setDOB(activity.dg1File.getMRZInfo().getDateOfBirth());
        Result.getInstance().getDg1().setDateOfExpiry(activity.dg1File.getMRZInfo().getDateOfExpiry());
        Result.getInstance().getDg1().setDocumentCode(activity.dg1File.getMRZInfo().getDocumentCode());
        Result.getInstance().getDg1().setDocumentNumber(activity.dg1File.getMRZInfo().getDocumentNumber());
        Result.getInstance().getDg1().setIssueState(activity.dg1File.getMRZInfo().getIssuingState());
        Result.getInstance().getDg1().setNationality(activity.dg1File.getMRZInfo().getNationality());
        Result.getInstance().getDg1().setOptionalData1(activity.dg1File.getMRZInfo().getOptionalData1());
        Result.getInstance().getDg1().setOptionalData2(activity.dg1File.getMRZInfo().getOptionalData2());
        Result.getInstance().getDg1().setPersonalNumber(activity.dg1File.getMRZInfo().getPersonalNumber());
        Result.getInstance().getDg1().setPrimaryIdentifier(activity.dg1File.getMRZInfo().getPrimaryIdentifier());
        Result.getInstance().getDg1().setSecondaryIdentifier(activity.dg1File.getMRZInfo().getSecondaryIdentifier());
        Result.getInstance().getDg1().setSecondaryIdentifierComponents(activity.dg1File.getMRZInfo().getSecondaryIdentifierComponents());

        try {
            // With showImageOnly unset, DG13 comes from the chip; otherwise it is read from the
            // asset at thaiDg13AssetPath, and no chip read of DG13 happens.
            if (!activity.showImageOnly) {
                final CardFileInputStream dg13In = activity.passportService.getInputStream(PassportService.EF_DG13);
                passportDataReader.readFile(PassportService.EF_DG13, dg13In, dg13In.getLength());
                activity.dg13File = passportDataReader.getDg13File();
                byte[] dg13Raw = activity.dg13File.getRawData();
                Result.getInstance().getDg13().setRawData(dg13Raw);
                Result.getInstance().getDg13().setEncoded(activity.dg13File.getEncoded());
                Result.getInstance().getDg13().setLength(activity.dg13File.getLength());
                Result.getInstance().getDg13().setTag(activity.dg13File.getTag());
                MRZInfo mrzInfo = activity.dg1File.getMRZInfo();
                mrzInfo.getIssuingState();
                // The issuing state from DG1 decides whether DG13 is parsed further; for any other
                // issuer only the raw, encoded, length and tag fields are kept.
                String issuerCode = new String(mrzInfo.getIssuingState());
                if (issuerCode.equals(thaiIssuerCode)) {
                    // The Thai parser pulls height, the Thai-script name, two fingerprint blocks
                    // whose lengths are stored, and a creation date out of the raw DG13 bytes.
                    DG13ContentThai thaiECard = new DG13ContentThai();
                    thaiECard.parseDG13(dg13Raw);
                    Result.getInstance().getDg13().setHeight(thaiECard.getHeight());
                    Result.getInstance().getDg13().setThainame(thaiECard.getThaiName());
                    Result.getInstance().getDg13().setFp1len(thaiECard.getnecfp1().length);
                    Result.getInstance().getDg13().setFp6len(thaiECard.getnecfp6().length);
                    Result.getInstance().getDg13().setCreateddate(thaiECard.getCreateDate());
                    thaiECard.getHeight();
                    thaiECard.getThaiName();
                }
            } else { // read DG13 from the bundled asset instead of the chip
                InputStream dg13InputStream = null;
                try {
                    dg13InputStream = activity.getAssets().open(thaiDg13AssetPath);
                    // The buffer is sized by available() on the asset stream and filled by one
                    // read call, so its length equals the byte count the stream reports as
                    // readable without blocking.
                    final byte[] buffer = new byte[dg13InputStream.available()];
                    buffer.toString();
                    Result.getInstance().getDg13().setRawData(buffer);
                    dg13InputStream.read(buffer);
                    dg13InputStream.close();
                    DG13ContentThai thaiECard = new DG13ContentThai();
                    thaiECard.parseDG13(buffer);

                    Result.getInstance().getDg13().setHeight(thaiECard.getHeight());
                    Result.getInstance().getDg13().setThainame(thaiECard.getThaiName());
                    Result.getInstance().getDg13().setFp1len(thaiECard.getnecfp1().length);
                    Result.getInstance().getDg13().setFp6len(thaiECard.getnecfp6().length);
                    Result.getInstance().getDg13().setCreateddate(thaiECard.getCreateDate());

                    thaiECard.getHeight();
                    thaiECard.getThaiName();

                } catch (IOException ex) {
                    // Exceptional case, do not print now.
                } finally {
                    try {
                        if (dg13InputStream != null) {
                            dg13InputStream.close();
                        }
                    } catch (java.io.IOException ex) {
                    }
                }

            }
        } catch (final Exception e) {
            // A missing or unparseable DG13, including a parser error inside the Thai branch, is
            // printed and ignored, and reading moves on to DG2.
            e.printStackTrace();
        }
        // DG2 sits outside any catch, so a chip error here aborts the read and no portrait is
        // produced.
        final CardFileInputStream in = activity.passportService.getInputStream(PassportService.EF_DG2);
        passportDataReader.readFile(PassportService.EF_DG2, in, in.getLength());
        activity.dg2File = passportDataReader.getDg2File();

        Result.getInstance().getDg2().setEncoded(activity.dg2File.getEncoded());
        Result.getInstance().getDg2().setLength(activity.dg2File.getLength());
        Result.getInstance().getDg2().setTag(activity.dg2File.getTag());

        // Collects the face images across every FaceInfo so the first one overall can be decoded
        // into the portrait.
        final ArrayList<FaceImageInfo> allFaceImageInfos = new ArrayList<>();
        final List<FaceInfo> faceInfos = activity.dg2File.getFaceInfos();
        try {
            ArrayList<DG2FaceInfo> list = new ArrayList<>();
            ArrayList<DG2FaceImageInfo> listDG2FaceImageInfo;


            // Each jmrtd FaceInfo becomes a DG2FaceInfo holding one DG2FaceImageInfo per contained
            // image, the FaceInfo encoding and a copy of its biometric header elements.
            for (int i = 0; i < faceInfos.size(); i++) {
                listDG2FaceImageInfo = new ArrayList<>();
                List<FaceImageInfo> listImage = faceInfos.get(i).getFaceImageInfos();
                for (int j = 0; j < listImage.size(); j++) {
                    FaceImageInfo.FeaturePoint[] chipFeaturePoints = listImage.get(j).getFeaturePoints();
                    DG2FaceImageInfo.FeaturePoint[] featurePoints = null;
                    // An image with no feature points keeps a null array rather than an empty one.
                    if (chipFeaturePoints.length > 0) {
                        featurePoints = new DG2FaceImageInfo.FeaturePoint[chipFeaturePoints.length];
                        for (int k = 0; k < chipFeaturePoints.length; k++) {
                            featurePoints[k] = new DG2FaceImageInfo.FeaturePoint(chipFeaturePoints[k].getType(), chipFeaturePoints[k].getMajorCode(), chipFeaturePoints[k].getMinorCode(), chipFeaturePoints[k].getX(), chipFeaturePoints[k].getY());
                        }
                    }
                    // Eye colour and gender are carried across as integer codes and mapped back
                    // through the DG2FaceImageInfo enums.
                    DG2FaceImageInfo.EyeColor eyeColor = DG2FaceImageInfo.EyeColor.fromValue(listImage.get(j).getEyeColor().toInt());
                    DG2FaceImageInfo.Gender gender = DG2FaceImageInfo.Gender.getInstance(listImage.get(j).getGender().toInt());
                    DG2FaceImageInfo dg2FaceImageInfo = new DG2FaceImageInfo(
                            listImage.get(j).getHeight(),
                            listImage.get(j).getWidth(),
                            listImage.get(j).getColorSpace(),
                            listImage.get(j).getDeviceType(),
                            listImage.get(j).getExpression(),
                            eyeColor,
                            listImage.get(j).getFaceImageType(),
                            listImage.get(j).getFeatureMask(),
                            featurePoints,
                            gender,
                            listImage.get(j).getHairColor(),
                            listImage.get(j).getImageDataType(),
                            listImage.get(j).getPoseAngle(),
                            listImage.get(j).getPoseAngleUncertainty(),
                            listImage.get(j).getQuality(),
                            listImage.get(j).getRecordLength(),
                            listImage.get(j).getSourceType(),
                            listImage.get(j).getEncoded(),
                            listImage.get(j).getImageInputStream(),
                            listImage.get(j).getImageLength(),
                            listImage.get(j).getMimeType(),
                            listImage.get(j).getType()
                    );
                    listDG2FaceImageInfo.add(dg2FaceImageInfo);
                }
                DG2FaceInfo dg2FaceInfo = new DG2FaceInfo(
                        listDG2FaceImageInfo,
                        faceInfos.get(i).getEncoded(),
                        new DG2FaceInfo.StandardBiometricHeader(faceInfos.get(i).getStandardBiometricHeader().getElements())
                );
                list.add(dg2FaceInfo);
            }
            // The list is stored only after every face converts; a NullPointerException anywhere
            // in the loop skips this call, so Result then has no face info list while the portrait
            // below is still decoded.
            Result.getInstance().getDg2().setDg2FaceInfo(list);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // This loop needs no conversion, so it still runs when the structured copy above failed.
        for (final FaceInfo faceInfo : faceInfos) {
            allFaceImageInfos.addAll(faceInfo.getFaceImageInfos());
        }

        // Only the first face image is decoded; further images stay only in Result.
        if (!allFaceImageInfos.isEmpty()) {
            final FaceImageInfo firstFaceImageInfo = allFaceImageInfos.iterator().next();
            final int imageLength = firstFaceImageInfo.getImageLength();
            final DataInputStream dataInputStream = new DataInputStream(firstFaceImageInfo.getImageInputStream());
            final byte[] buffer = new byte[imageLength];
            // readFully reads exactly imageLength bytes, so a shorter image stream throws an
            // EOFException that aborts the whole read.
            dataInputStream.readFully(buffer, 0, imageLength);
            final InputStream inputStream = new ByteArrayInputStream(buffer, 0, imageLength);
            // The MIME type reported by the chip chooses the decoder in PassportUtils.decodeImage;
            // a null return simply leaves faceBitmap null.
            faceBitmap = PassportUtils.decodeImage(activity, firstFaceImageInfo.getMimeType(), inputStream);
        }

        // DG3 and every group after it is optional: each has its own catch, so a missing file or
        // denied access is printed and skipped, and Result fields set before the failure stay set.
        try {
            //DG3 for fingerprint
            final CardFileInputStream dg3In = activity.passportService.getInputStream(PassportService.EF_DG3);
            passportDataReader.readFile(PassportService.EF_DG3, dg3In, dg3In.getLength());
            activity.dg3File = passportDataReader.getDg3File();
            Result.getInstance().getDg3().setEncoded(activity.dg3File.getEncoded());
            Result.getInstance().getDg3().setTag(activity.dg3File.getTag());
            Result.getInstance().getDg3().setLength(activity.dg3File.getLength());


            List<FingerInfo> fingerInfo = activity.dg3File.getFingerInfos();
            ArrayList<DG3FingerInfo> dg3FingerInfos = new ArrayList<>();

            // Builds one DG3FingerInfo per finger record, each holding a DG3FingerImageInfo per
            // image and a StandardBiometricHeader copied from the record's header elements.
            for (int i = 0; i < fingerInfo.size(); i++) {
                List<FingerImageInfo> listfpImage = fingerInfo.get(i).getFingerImageInfos();
                ArrayList<DG3FingerImageInfo> dg3FingerImageInfos = new ArrayList<>();
                for (int j = 0; j < listfpImage.size(); j++) {
                    DG3FingerImageInfo dg3FingerImageInfo = new DG3FingerImageInfo(
                            listfpImage.get(j).getEncoded(),
                            listfpImage.get(j).getBiometricSubtype(),
                            listfpImage.get(j).getCompressionAlgorithm(),
                            listfpImage.get(j).getFormatType(),
                            listfpImage.get(j).getImpressionType(),
                            listfpImage.get(j).getPosition(),
                            listfpImage.get(j).getQuality(),
                            listfpImage.get(j).getRecordLength(),
                            listfpImage.get(j).getViewCount(),
                            listfpImage.get(j).getViewNumber(),
                            listfpImage.get(j).getHeight(),
                            listfpImage.get(j).getImageInputStream(),
                            listfpImage.get(j).getImageLength(),
                            listfpImage.get(j).getMimeType(),
                            listfpImage.get(j).getType(),
                            listfpImage.get(j).getWidth()
                    );
                    dg3FingerImageInfos.add(dg3FingerImageInfo);
                }
                DG3FingerInfo dg3FingerInfo = new DG3FingerInfo(
                        fingerInfo.get(i).getEncoded(),
                        fingerInfo.get(i).getAcquisitionLevel(),
                        fingerInfo.get(i).getCaptureDeviceId(),
                        fingerInfo.get(i).getCompressionAlgorithm(),
                        fingerInfo.get(i).getDepth(),
                        dg3FingerImageInfos,
                        fingerInfo.get(i).getHorizontalImageResolution(),
                        fingerInfo.get(i).getHorizontalScanningResolution(),
                        fingerInfo.get(i).getScaleUnits(),
                        new StandardBiometricHeader(fingerInfo.get(i).getStandardBiometricHeader().getElements()),
                        fingerInfo.get(i).getVerticalImageResolution(),
                        fingerInfo.get(i).getVerticalScanningResolution()
                );
                dg3FingerInfos.add(dg3FingerInfo);
            }
            // The finger list reaches Result only if every record converted without throwing.
            Result.getInstance().getDg3().setDg3FingerInfos(dg3FingerInfos);
            activity.dg3File.getFingerInfos().size();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // DG4 holds iris data nested three levels deep: iris record, then biometric subtype, then
        // image, and each level is rebuilt with the same structure.
        try {
            //DG4 for iris
            final CardFileInputStream dg4In = activity.passportService.getInputStream(PassportService.EF_DG4);
            passportDataReader.readFile(PassportService.EF_DG4, dg4In, dg4In.getLength());
            activity.dg4File = passportDataReader.getDg4File();
            Result.getInstance().getDg4().setEncoded(activity.dg4File.getEncoded());
            Result.getInstance().getDg4().setTag(activity.dg4File.getTag());
            Result.getInstance().getDg4().setLength(activity.dg4File.getLength());
            List<IrisInfo> irisinfolist = activity.dg4File.getIrisInfos();
            ArrayList<DG4IrisInfo> dg4irisInfos = new ArrayList<>();
            for (int i = 0; i < irisinfolist.size(); i++) {
                List<IrisBiometricSubtypeInfo> irisBiometricSubtypeInfos = irisinfolist.get(i).getIrisBiometricSubtypeInfos();
                ArrayList<Dg4IrisBiometricSubtypeInfo> dg4IrisBiometricSubtypeInfos = new ArrayList<>();
                // Each subtype becomes a Dg4IrisBiometricSubtypeInfo that owns the list of
                // DG4IrisImageInfo objects built in the inner loop.
                for (int j = 0; j < irisBiometricSubtypeInfos.size(); j++) {
                    List<IrisImageInfo> irisImageInfos = irisBiometricSubtypeInfos.get(j).getIrisImageInfos();
                    ArrayList<DG4IrisImageInfo> dg4irisImageInfos = new ArrayList<>();
                    for (int k = 0; k < irisImageInfos.size(); k++) {
                        DG4IrisImageInfo dg4irisImageInfo = new DG4IrisImageInfo(
                                irisImageInfos.get(k).getEncoded(),
                                irisImageInfos.get(k).getImageFormat(),
                                irisImageInfos.get(k).getImageNumber(),
                                irisImageInfos.get(k).getQuality(),
                                irisImageInfos.get(k).getRecordLength(),
                                irisImageInfos.get(k).getRotationAngle(),
                                irisImageInfos.get(k).getRotationAngleUncertainty(),
                                irisImageInfos.get(k).getHeight(),
                                irisImageInfos.get(k).getImageInputStream(),
                                irisImageInfos.get(k).getImageLength(),
                                irisImageInfos.get(k).getMimeType(),
                                irisImageInfos.get(k).getType(),
                                irisImageInfos.get(k).getWidth()
                        );
                        dg4irisImageInfos.add(dg4irisImageInfo);
                    }
                    Dg4IrisBiometricSubtypeInfo dg4IrisBiometricSubtypeInfo = new Dg4IrisBiometricSubtypeInfo(
                            irisBiometricSubtypeInfos.get(j).getEncoded(),
                            irisBiometricSubtypeInfos.get(j).getBiometricSubtype(),
                            irisBiometricSubtypeInfos.get(j).getImageFormat(),
                            dg4irisImageInfos,
                            irisBiometricSubtypeInfos.get(j).getRecordLength()
                    );
                    dg4IrisBiometricSubtypeInfos.add(dg4IrisBiometricSubtypeInfo);
                }
                DG4IrisInfo dg4IrisInfo = new DG4IrisInfo(
                        irisinfolist.get(i).getEncoded(),
                        irisinfolist.get(i).getBoundaryExtraction(),
                        irisinfolist.get(i).getCaptureDeviceId(),
                        irisinfolist.get(i).getDeviceUniqueId(),
                        irisinfolist.get(i).getHorizontalOrientation(),
                        irisinfolist.get(i).getImageFormat(),
                        irisinfolist.get(i).getImageTransformation(),
                        irisinfolist.get(i).getIntensityDepth(),
                        dg4IrisBiometricSubtypeInfos,
                        irisinfolist.get(i).getIrisDiameter(),
                        irisinfolist.get(i).getIrisOcclusion(),
                        irisinfolist.get(i).getOcclusionFilling(),
                        irisinfolist.get(i).getRawImageHeight(),
                        irisinfolist.get(i).getRawImageWidth(),
                        irisinfolist.get(i).getScanType(),
                        new StandardBiometricHeader(irisinfolist.get(i).getStandardBiometricHeader().getElements()),
                        irisinfolist.get(i).getVerticalOrientation()
                );
                dg4irisInfos.add(dg4IrisInfo);
            }
            // As with DG3, the list is stored only once every record has converted.
            Result.getInstance().getDg4().setDg4IrisInfos(dg4irisInfos);
            activity.dg4File.getIrisInfos().size();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // DG5, DG6 and DG7 share one shape: each DisplayedImageInfo is copied into the group's own
        // wrapper type, and the list is stored when all have converted.
        try {
            //DG5 for portrait.
            final CardFileInputStream dg5In = activity.passportService.getInputStream(PassportService.EF_DG5);
            passportDataReader.readFile(PassportService.EF_DG5, dg5In, dg5In.getLength());
            activity.dg5File = passportDataReader.getDg5File();
            Result.getInstance().getDg5().setEncoded(activity.dg5File.getEncoded());
            Result.getInstance().getDg5().setLength(activity.dg5File.getLength());
            Result.getInstance().getDg5().setTag(activity.dg5File.getTag());
            List<DisplayedImageInfo> displayedImageInfos = activity.dg5File.getImages();
            ArrayList<DG5DisplayedImageInfo> dg5DisplayedImageInfos = new ArrayList<>();
            // The image input stream is passed on as it is, without being read here.
            for (int i = 0; i < displayedImageInfos.size(); i++) {
                DG5DisplayedImageInfo dg5DisplayedImageInfo = new DG5DisplayedImageInfo(
                        displayedImageInfos.get(i).getEncoded(),
                        displayedImageInfos.get(i).getRecordLength(),
                        displayedImageInfos.get(i).getWidth(),
                        displayedImageInfos.get(i).getHeight(),
                        displayedImageInfos.get(i).getImageInputStream(),
                        displayedImageInfos.get(i).getImageLength(),
                        displayedImageInfos.get(i).getType()
                );
                dg5DisplayedImageInfos.add(dg5DisplayedImageInfo);
            }
            Result.getInstance().getDg5().setDisplayedImageInfoList(dg5DisplayedImageInfos);
        } catch (final Exception e) {
            e.printStackTrace();
        }


        // Same copy as DG5, into DG6DisplayedImageInfo.
        try {
            //DG6
            final CardFileInputStream dg6In = activity.passportService.getInputStream(PassportService.EF_DG6);
            passportDataReader.readFile(PassportService.EF_DG6, dg6In, dg6In.getLength());
            activity.dg6File = passportDataReader.getDg6File();
            Result.getInstance().getDg6().setEncoded(activity.dg6File.getEncoded());
            Result.getInstance().getDg6().setLength(activity.dg6File.getLength());
            Result.getInstance().getDg6().setTag(activity.dg6File.getTag());
            List<DisplayedImageInfo> displayedImageInfos = activity.dg6File.getImages();
            ArrayList<DG6DisplayedImageInfo> dg6DisplayedImageInfos = new ArrayList<>();
            for (int i = 0; i < displayedImageInfos.size(); i++) {
                DG6DisplayedImageInfo dg6DisplayedImageInfo = new DG6DisplayedImageInfo(
                        displayedImageInfos.get(i).getEncoded(),
                        displayedImageInfos.get(i).getRecordLength(),
                        displayedImageInfos.get(i).getWidth(),
                        displayedImageInfos.get(i).getHeight(),
                        displayedImageInfos.get(i).getImageInputStream(),
                        displayedImageInfos.get(i).getImageLength(),
                        displayedImageInfos.get(i).getType()
                );
                dg6DisplayedImageInfos.add(dg6DisplayedImageInfo);
            }
            Result.getInstance().getDg6().setDisplayedImageInfoList(dg6DisplayedImageInfos);


        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Same copy as DG5, into DG7DisplayedImageInfo.
        try {
            //DG7
            final CardFileInputStream dg7In = activity.passportService.getInputStream(PassportService.EF_DG7);
            passportDataReader.readFile(PassportService.EF_DG7, dg7In, dg7In.getLength());
            activity.dg7File = passportDataReader.getDg7File();
            Result.getInstance().getDg7().setEncoded(activity.dg7File.getEncoded());
            Result.getInstance().getDg7().setLength(activity.dg7File.getLength());
            Result.getInstance().getDg7().setTag(activity.dg7File.getTag());
            List<DisplayedImageInfo> displayedImageInfos = activity.dg7File.getImages();
            ArrayList<DG7DisplayedImageInfo> dg7DisplayedImageInfos = new ArrayList<>();
            for (int i = 0; i < displayedImageInfos.size(); i++) {
                DG7DisplayedImageInfo dg7DisplayedImageInfo = new DG7DisplayedImageInfo(
                        displayedImageInfos.get(i).getEncoded(),
                        displayedImageInfos.get(i).getRecordLength(),
                        displayedImageInfos.get(i).getWidth(),
                        displayedImageInfos.get(i).getHeight(),
                        displayedImageInfos.get(i).getImageInputStream(),
                        displayedImageInfos.get(i).getImageLength(),
                        displayedImageInfos.get(i).getType()
                );
                dg7DisplayedImageInfos.add(dg7DisplayedImageInfo);
            }
            Result.getInstance().getDg7().setDisplayedImageInfoList(dg7DisplayedImageInfos);

        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Additional info on personal details
        try {
            // DG11
            final CardFileInputStream dg11In = activity.passportService.getInputStream(PassportService.EF_DG11);


            // DG11 holds additional personal details; each field is copied as the parsed file
            // returns it.
            passportDataReader.readFile(PassportService.EF_DG11, dg11In, dg11In.getLength());

            activity.dg11File = passportDataReader.getDg11File();


            Result.getInstance().getDg11().setEncoded(activity.dg11File.getEncoded());
            Result.getInstance().getDg11().setPermanentAddress(activity.dg11File.getPermanentAddress());
            Result.getInstance().getDg11().setTelephone(activity.dg11File.getTelephone());
            Result.getInstance().getDg11().setCustodyInformation(activity.dg11File.getCustodyInformation());
            // The full date of birth is parsed with dateFormatPattern; a value that does not
            // match, or a null field, is printed and only FullDOB is left unset.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPattern);
            try {
                Result.getInstance().getDg11().setFullDOB(simpleDateFormat.parse(activity.dg11File.getFullDateOfBirth()));
            } catch (final ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            Result.getInstance().getDg11().setNameOfHolder(activity.dg11File.getNameOfHolder());
            Result.getInstance().getDg11().setOtherNames(activity.dg11File.getOtherNames());
            Result.getInstance().getDg11().setOtherValidTDNumbers(activity.dg11File.getOtherValidTDNumbers());
            Result.getInstance().getDg11().setPersonalNumber(activity.dg11File.getPersonalNumber());
            Result.getInstance().getDg11().setPersonalSumary(activity.dg11File.getPersonalSummary());
            Result.getInstance().getDg11().setPlaceOfBirth(activity.dg11File.getPlaceOfBirth());
            Result.getInstance().getDg11().setProfession(activity.dg11File.getProfession());
            Result.getInstance().getDg11().setProofOfCitizenship(activity.dg11File.getProofOfCitizenship());
            Result.getInstance().getDg11().setTag(activity.dg11File.getTag());
            Result.getInstance().getDg11().setTagpresenceList(activity.dg11File.getTagPresenceList());
            Result.getInstance().getDg11().setTitle(activity.dg11File.getTitle());
            Result.getInstance().getDg11().setLength(activity.dg11File.getLength());
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Additional info of the document
        try {
            // DG12
            final CardFileInputStream dg12In = activity.passportService.getInputStream(PassportService.EF_DG12);


            // DG12 holds additional document details, including front and rear images and
            // personalisation data.
            passportDataReader.readFile(PassportService.EF_DG12, dg12In, dg12In.getLength());
            activity.dg12File = passportDataReader.getDg12File();
            activity.dg12File.getIssuingAuthority();
            activity.dg12File.getImageOfFront();

            Result.getInstance().getDg12().setEncoded(activity.dg12File.getEncoded());
            Result.getInstance().getDg12().setImageOfFront(activity.dg12File.getImageOfFront());
            Result.getInstance().getDg12().setIssuingAuthority(activity.dg12File.getIssuingAuthority());
            // One formatter serves both dates below, and each parse has its own catch so one bad
            // date does not stop the other or the remaining fields.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
            try {
                Result.getInstance().getDg12().setDateAndTimeOfPersonalization(sdf.parse(activity.dg12File.getDateAndTimeOfPersonalization()));
            } catch (final ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            try {
                Result.getInstance().getDg12().setDateOfIssue(sdf.parse(activity.dg12File.getDateOfIssue()));
            } catch (final ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            Result.getInstance().getDg12().setEndorsementsAndObservations(activity.dg12File.getEndorsementsAndObservations());
            Result.getInstance().getDg12().setImageOfRear(activity.dg12File.getImageOfRear());
            Result.getInstance().getDg12().setNameOfOtherPersons(activity.dg12File.getNamesOfOtherPersons());
            Result.getInstance().getDg12().setPersonalizationSystemSerialNumber(activity.dg12File.getPersonalizationSystemSerialNumber());
            Result.getInstance().getDg12().setTag(activity.dg12File.getTag());
            Result.getInstance().getDg12().setTagPresenceList(activity.dg12File.getTagPresenceList());
            Result.getInstance().getDg12().setTaxOrExitRequirements(activity.dg12File.getTaxOrExitRequirements());
            Result.getInstance().getDg12().setLength(activity.dg12File.getLength());
        } catch (final Exception e) {
            e.printStackTrace();
        }


        try {
            //DG14
            final CardFileInputStream dg14In = activity.passportService.getInputStream(PassportService.EF_DG14);

            // DG14 lists the chip's security infos; each is stored in Result as its OID plus its
            // encoding.
            passportDataReader.readFile(PassportService.EF_DG14, dg14In, dg14In.getLength());
            activity.dg14File = passportDataReader.getDg14File();
            Result.getInstance().getDg14().setEncoded(activity.dg14File.getEncoded());
            Collection<SecurityInfo> dg14FileSecurityInfos = activity.dg14File.getSecurityInfos();
            ArrayList<DG14SecurityInfo> listDG14SecurityInfo = new ArrayList<>();
            for (SecurityInfo securityInfoObject : dg14FileSecurityInfos) {
                DG14SecurityInfo info = new DG14SecurityInfo(securityInfoObject.getObjectIdentifier(), securityInfoObject.getEncoded());
                listDG14SecurityInfo.add(info);
            }
            Result.getInstance().getDg14().setSecurityInfo(listDG14SecurityInfo);
            Result.getInstance().getDg14().setLength(activity.dg14File.getLength());
            Result.getInstance().getDg14().setTag(activity.dg14File.getTag());

            // Chip authentication is attempted only when the activity's returnPortrait flag is
            // set; otherwise no ChipAuthentication result is recorded at all.
            if (activity.returnPortrait) {
                ChipAuthenticationInfo chipAuthenticationInfo = null;
                ArrayList<ChipAuthenticationPublicKeyInfo> chipAuthenticationPublicKeyInfos = new ArrayList<>();
                final Collection<SecurityInfo> securityInfos1 = activity.dg14File.getSecurityInfos();

                // Separates the one ChipAuthenticationInfo, where a later one overwrites an
                // earlier one, from any number of public key infos.
                for (SecurityInfo securityInfo : securityInfos1) {
                    if (securityInfo instanceof ChipAuthenticationInfo) {
                        chipAuthenticationInfo = (ChipAuthenticationInfo) securityInfo;
                    } else if (securityInfo instanceof ChipAuthenticationPublicKeyInfo) {
                        chipAuthenticationPublicKeyInfos.add((ChipAuthenticationPublicKeyInfo) securityInfo);
                    }
                }

                boolean chipAuthSucceeded = false;
                // Without a ChipAuthenticationInfo no protocol is named, so no key is tried and the result is Fail.
                if (chipAuthenticationInfo != null) {
                    // Every public key is tried in turn with the same key id and protocol OIDs,
                    // and the loop keeps going after a success, so one accepted key is enough for
                    // Success.
                    for (ChipAuthenticationPublicKeyInfo publicKeyInfo : chipAuthenticationPublicKeyInfos) {
                        try {
                            // Only a CardServiceException from one key is caught per try; any
                            // other exception leaves for the outer catch, and then no
                            // ChipAuthentication result is set.
                            activity.passportService.doEACCA(
                                    chipAuthenticationInfo.getKeyId(),
                                    chipAuthenticationInfo.getObjectIdentifier(),
                                    chipAuthenticationInfo.getProtocolOIDString(),
                                    publicKeyInfo.getSubjectPublicKey());

                            chipAuthSucceeded = true;

                        } catch (CardServiceException cse) {

                            cse.printStackTrace();
                        }
                    }
                }

                // No ChipAuthenticationInfo, no public keys, or every attempt rejected all lead to
                // Fail.
                if (chipAuthSucceeded) {
                    Result.getInstance().setChipAuthentication(Result.ChipAuthentication.Success);
                } else {
                    Result.getInstance().setChipAuthentication(Result.ChipAuthentication.Fail);
                }


            }

        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            //DG15
            final CardFileInputStream dg15In = activity.passportService.getInputStream(PassportService.EF_DG15);


            // DG15 carries the chip's public key, stored in Result as parsed.
            passportDataReader.readFile(PassportService.EF_DG15, dg15In, dg15In.getLength());

            activity.dg15File = passportDataReader.getDg15File();

            Result.getInstance().getDg15().setEncoded(activity.dg15File.getEncoded());
            Result.getInstance().getDg15().setPublicKey(activity.dg15File.getPublicKey());
            Result.getInstance().getDg15().setLength(activity.dg15File.getLength());
            Result.getInstance().getDg15().setTag(activity.dg15File.getTag());


        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Passive authentication: compare the data group hashes with the SOD.

        if (activity.returnMrzOnly) {
            // This block runs only when returnMrzOnly is set on the activity; otherwise
            // DGHashVerifyResult is left as it was.
            final ArrayList<Integer> availableDgList = new ArrayList<>();
            // The data groups to check come from the activity, and are sorted so the groups are
            // compared in ascending number order.
            final ArrayList<Integer> sodList = activity.getAvailableDataGroups();

            // Groups listed by the SOD are preferred; COM tags are converted to group numbers only
            // when there is no SOD.
            if (activity.sodFile != null) {
                availableDgList.addAll(activity.sodFile.getDataGroupHashes().keySet());
            } else if (comFile != null) {
                availableDgList.addAll(PassportUtils.tagsToDataGroupNumbers(comFile.getTagList()));
            }
            Collections.sort(sodList);
            String availableString = availableDgList.toString();
            String allString = sodList.toString();

            // Starts true, so an empty group list gives Success.
            boolean hashesMatch = true;
            try {
                if (activity.sodFile != null) {
                    for (final int dgNumber : sodList) {

                        // For each group, the hash stored in the SOD is paired with the hash that
                        // computeHashPair works out from the group's encoding, using the algorithm
                        // the SOD declares.
                        final byte[] digestFromSODBytes = activity.sodFile.getDataGroupHashes().get(dgNumber);
                        byte[] dgContents = activity.getDataGroup(dgNumber).getEncoded();
                        final ByteArrayPair hashPair = PassportUtils.computeHashPair(digestFromSODBytes, dgContents, activity.sodFile);

                        hashPair.toString();
                        // The first group whose pair does not match stops the loop, and the result
                        // becomes Fail.
                        if (!hashPair.matches()) {
                            hashesMatch = false;
                            break;
                        }
                    }
                }
            } catch (final Exception e) {
                // Any exception here, such as no SOD hash for a listed group or no parsed file for
                // it, also gives Fail.
                e.printStackTrace();
                hashesMatch = false;
            }

            if (hashesMatch) {
                Result.getInstance().setDGHashVerifyResult(Result.DGHashVerifyResult.Success);
            } else {
                Result.getInstance().setDGHashVerifyResult(Result.DGHashVerifyResult.Fail);
            }
        }

        // Success is always null; doInBackground returns failures as exceptions instead.
        return null;
    }

    /**
     * Runs on the UI thread once doInBackground has returned and both services are closed; a null
     * argument means the read succeeded.
     */
    @Override
    public final void onPostExecute(final Exception e) {
        if (e == null) {
            try {
                if (faceBitmap != null) {
                    // The portrait is scaled so its height becomes 640 with the aspect ratio kept;
                    // for a 300 by 400 image the factor is 1.6, giving 480 by 640, and the (int)
                    // casts drop any fraction.
                    double scaleFactor = 640.0d / faceBitmap.getHeight();   // normalize to 640 height
                    final int heightScaled = (int) (faceBitmap.getHeight() * scaleFactor);
                    final int widthScaled = (int) (faceBitmap.getWidth() * scaleFactor);
                    // Passing false skips filtering, so the resize uses nearest-neighbour
                    // sampling.
                    faceBitmap = Bitmap.createScaledBitmap(faceBitmap, widthScaled, heightScaled, false);
                    final ByteArrayOutputStream outputFile2 = new ByteArrayOutputStream();
                    // The scaled portrait is JPEG-encoded at quality 80 into memory; the bytes go
                    // to the static CaptureActivity.portraitJpeg and the Bitmap goes to Result.
                    faceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputFile2);
                    Result.getInstance().getDg2().setFaceBitmap(faceBitmap);
                    CaptureActivity.portraitJpeg = outputFile2.toByteArray();
                }

                // ResultExtrasRunnable is only posted after the portrait is stored, so it sees the
                // final portrait data.
                activity.runOnUiThread(new ResultExtrasRunnable(this));
            } catch (final Exception ex) {
                // An error while handling the portrait is shown as a dialog when dialogs are
                // enabled; otherwise the activity is finished with code 2004 and the NFC failure
                // text.
                if (AppSettings.getInstance().showDialogs) {
                    final String title = activity.getString(ResourceIds.StringResources.error);
                    final String message = activity.getString(ResourceIds.StringResources.nfcFailed);
                    nec.com.epassport.mrzreader.Utils.DialogHelper.showErrorDialog(title, message, 8, activity, activity.context);
                } else {
                    activity.finishWithError(2004, activity.getString(ResourceIds.StringResources.nfcFailed));
                }
                // Restores the prompt to read the passport again: the message only while an NFC
                // read is still pending, the animation always, and the progress views hidden.
                if (activity.nfcReadingPending) {
                    activity.readEpassportMessage.setVisibility(View.VISIBLE);
                }
                activity.readEpassportGif.setVisibility(View.VISIBLE);
                activity.readingInProgressMessage.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            // On a failed read the same views are reset; any error-specific message was already
            // posted from doInBackground.
            if (activity.nfcReadingPending) {
                activity.readEpassportMessage.setVisibility(View.VISIBLE);
            }
            activity.readEpassportGif.setVisibility(View.VISIBLE);
            activity.readingInProgressMessage.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
