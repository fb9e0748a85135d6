/*
 * Collects everything a chip reading produces into one process-wide object that one part of the
 * code fills and another reads back. getInstance builds it lazily and setInstance swaps it. Each
 * data group holder is created once per Result and filled in place through its setters, so code
 * must reach the holders through the getters to see the shared data. DataGroup supplies the
 * encoded bytes, length and tag for every holder except SOD, which keeps its own. The nested
 * record classes hold biometric and displayed images as public final fields set only through long
 * constructors: records contain images, and DG4 adds a subtype level between them.
 */
package nec.com.epassport.mrzreader;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import net.sf.scuba.data.Gender;

/**
 * What the last chip reading found: the access control used, the outcome of chip and passive
 * authentication and the content of each data group. CaptureActivity starts each launch with a
 * new one.
 */
public final class Result {
    /**
     * Shared by all callers in the process and null until the first getInstance or setInstance
     * call; everything it references, bitmaps and streams included, stays reachable until it is
     * replaced.
     */
    private static Result instance;

    public enum AccessControl { BAC, PACE }

    /**
     * NotDone is the starting value of chipAuthentication, so a reading that never attempts chip
     * authentication can be told apart from one that failed.
     */
    public enum ChipAuthentication { NotDone, Success, Fail }

    /**
     * Uses the same three states for the data group hash check: NotDone until
     * setDGHashVerifyResult stores Success or Fail.
     */
    public enum DGHashVerifyResult { NotDone, Success, Fail }

    /**
     * Null until setAccessControl is called; unlike the two status fields below, it has no
     * NotDone-style default.
     */
    private AccessControl accessControl;
    /**
     * Starts at NotDone, so getChipAuthentication returns null only if setChipAuthentication(null)
     * has been called.
     */
    private ChipAuthentication chipAuthentication = ChipAuthentication.NotDone;
    private DGHashVerifyResult dgHashVerifyResult = DGHashVerifyResult.NotDone;
    /**
     * Each holder is created together with its Result and, being final, is never swapped; callers
     * fill it in place, and the getters below return these same objects.
     */
    private final SOD sod = new SOD();
    private final DG1 dg1 = new DG1();
    private final DG2 dg2 = new DG2();
    private final DG3 dg3 = new DG3();
    private final DG4 dg4 = new DG4();
    /**
     * DG5, DG6 and DG7 share the DisplayedImages holder; only the type argument tells their
     * element classes apart, and only at compile time.
     */
    private final DisplayedImages<DG5DisplayedImageInfo> dg5 = new DisplayedImages<>();
    private final DisplayedImages<DG6DisplayedImageInfo> dg6 = new DisplayedImages<>();
    private final DisplayedImages<DG7DisplayedImageInfo> dg7 = new DisplayedImages<>();
    private final DG11 dg11 = new DG11();
    private final DG12 dg12 = new DG12();
    private final DG13 dg13 = new DG13();
    private final DG14 dg14 = new DG14();
    private final DG15 dg15 = new DG15();

    /**
     * The first call builds an empty Result with NotDone statuses, and later calls return that
     * same object until setInstance replaces it. For example, setInstance(null) followed by
     * getInstance() yields a fresh, empty Result.
     */
    public static Result getInstance() {
        if (instance == null) {
            instance = new Result();
        }
        return instance;
    }

    /**
     * Replaces the shared holder for every later getInstance caller; holders already fetched from
     * the old Result still point at the old data.
     */
    public static void setInstance(Result result) {
        instance = result;
    }

    public void setAccessControl(AccessControl accessControl) {
        this.accessControl = accessControl;
    }

    public ChipAuthentication getChipAuthentication() {
        return chipAuthentication;
    }

    public void setChipAuthentication(ChipAuthentication chipAuthentication) {
        this.chipAuthentication = chipAuthentication;
    }

    public DGHashVerifyResult getDGHashVerifyResult() {
        return dgHashVerifyResult;
    }

    public void setDGHashVerifyResult(DGHashVerifyResult dgHashVerifyResult) {
        this.dgHashVerifyResult = dgHashVerifyResult;
    }

    /**
     * Returns the live SOD object, not a copy, as do the other holder getters: setters called on
     * it change what every later getSod caller sees.
     */
    public SOD getSod() {
        return sod;
    }

    public DG1 getDg1() {
        return dg1;
    }

    public DG2 getDg2() {
        return dg2;
    }

    public DG3 getDg3() {
        return dg3;
    }

    public DG4 getDg4() {
        return dg4;
    }

    public DisplayedImages<DG5DisplayedImageInfo> getDg5() {
        return dg5;
    }

    public DisplayedImages<DG6DisplayedImageInfo> getDg6() {
        return dg6;
    }

    public DisplayedImages<DG7DisplayedImageInfo> getDg7() {
        return dg7;
    }

    public DG11 getDg11() {
        return dg11;
    }

    public DG12 getDg12() {
        return dg12;
    }

    public DG13 getDg13() {
        return dg13;
    }

    public DG14 getDg14() {
        return dg14;
    }

    public DG15 getDg15() {
        return dg15;
    }

    /** The raw form of a data group as read from the chip. */
    public static class DataGroup {
        /**
         * Stored and returned by reference with no copy, so changing the array after setEncoded
         * also changes what getEncoded returns.
         */
        private byte[] encoded;
        /**
         * length and tag are plain values supplied by the caller; the class does not derive them
         * from encoded.
         */
        private int length;
        private int tag;

        public byte[] getEncoded() {
            return encoded;
        }

        public void setEncoded(byte[] encoded) {
            this.encoded = encoded;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }

    /** The document security object, with the hash it holds for each data group, in hex. */
    public static final class SOD {
        /**
         * SOD does not extend DataGroup, so it declares its own encoded bytes, length and tag
         * fields.
         */
        private byte[] encodedSOD;
        /**
         * Raw hash bytes keyed by Integer; the map is set as a whole and stored by reference,
         * while the per-group strings below are set one at a time.
         */
        private Map<Integer, byte[]> dataGroupHashes;
        private String digestAlgorithm;
        private String digestEncryptionAlgorithm;
        /**
         * The certificate object is kept exactly as passed, and this holder does no validation on
         * it.
         */
        private X509Certificate docSigningCertificate;
        private byte[] eContent;
        private byte[] encryptedDigest;
        private X500Principal issuerX500Principal;
        private String ldsVersion;
        private BigInteger serialNumber;
        private String signerInfoDigestAlgorithm;
        private String unicodeVersion;
        private int length;
        private int tag;
        /**
         * There is one string for each data group that Result models, DG1 to DG7 and DG11 to DG15,
         * to match the holders above; each stays null until its setter runs.
         */
        private String dg1hash, dg2hash, dg3hash, dg4hash, dg5hash, dg6hash, dg7hash;
        private String dg11hash, dg12hash, dg13hash, dg14hash, dg15hash;

        public byte[] getEncodedSOD() {
            return encodedSOD;
        }

        public void setEncodedSOD(byte[] encodedSOD) {
            this.encodedSOD = encodedSOD;
        }

        public void setDataGroupHashes(Map<Integer, byte[]> dataGroupHashes) {
            this.dataGroupHashes = dataGroupHashes;
        }

        public void setDigestAlgorithm(String digestAlgorithm) {
            this.digestAlgorithm = digestAlgorithm;
        }

        public void setDigestEncryptionAlgorithm(String digestEncryptionAlgorithm) {
            this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
        }

        public void setDocSigningCertificate(X509Certificate docSigningCertificate) {
            this.docSigningCertificate = docSigningCertificate;
        }

        public void setEContent(byte[] eContent) {
            this.eContent = eContent;
        }

        public void setEncryptedDigest(byte[] encryptedDigest) {
            this.encryptedDigest = encryptedDigest;
        }

        public void setIssuerX500Principal(X500Principal issuerX500Principal) {
            this.issuerX500Principal = issuerX500Principal;
        }

        public void setLDSVersion(String ldsVersion) {
            this.ldsVersion = ldsVersion;
        }

        public void setSerialNumber(BigInteger serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setSignerInfoDigestAlgorithm(String signerInfoDigestAlgorithm) {
            this.signerInfoDigestAlgorithm = signerInfoDigestAlgorithm;
        }

        public void setUnicodeVersion(String unicodeVersion) {
            this.unicodeVersion = unicodeVersion;
        }

        public void setLenght(int length) {
            this.length = length;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * Each setDGnhash setter fills one of the strings declared above; the text is whatever the
         * caller passes, since nothing here converts bytes to hex.
         */
        public void setDG1hash(String hash) {
            dg1hash = hash;
        }

        public void setDG2hash(String hash) {
            dg2hash = hash;
        }

        public void setDG3hash(String hash) {
            dg3hash = hash;
        }

        public void setDG4hash(String hash) {
            dg4hash = hash;
        }

        public void setDG5hash(String hash) {
            dg5hash = hash;
        }

        public void setDG6hash(String hash) {
            dg6hash = hash;
        }

        public void setDG7hash(String hash) {
            dg7hash = hash;
        }

        public void setDG11hash(String hash) {
            dg11hash = hash;
        }

        public void setDG12hash(String hash) {
            dg12hash = hash;
        }

        public void setDG13hash(String hash) {
            dg13hash = hash;
        }

        public void setDG14hash(String hash) {
            dg14hash = hash;
        }

        public void setDG15hash(String hash) {
            dg15hash = hash;
        }
    }

    /** The machine readable zone. */
    public static final class DG1 extends DataGroup {
        /**
         * This Gender is net.sf.scuba.data.Gender from the import, not the nested
         * DG2FaceImageInfo.Gender further down, which is in scope only inside that class.
         */
        private Gender gender;
        /**
         * Dates are kept as the strings passed in, with no parsing or format check, so getDOB and
         * getDateOfExpiry return exactly what the setters received.
         */
        private String dob, dateOfExpiry, documentCode, documentNumber, issueState, nationality;
        private String optionalData1, optionalData2, personalNumber, primaryIdentifier, secondaryIdentifier;
        /**
         * Stored by reference and set separately from secondaryIdentifier; nothing here derives
         * one from the other.
         */
        private String[] secondaryIdentifierComponents;

        public Gender getGender() {
            return gender;
        }

        public void setGender(Gender gender) {
            this.gender = gender;
        }

        public String getDOB() {
            return dob;
        }

        public void setDOB(String dob) {
            this.dob = dob;
        }

        public String getDateOfExpiry() {
            return dateOfExpiry;
        }

        public void setDateOfExpiry(String dateOfExpiry) {
            this.dateOfExpiry = dateOfExpiry;
        }

        public void setDocumentCode(String documentCode) {
            this.documentCode = documentCode;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }

        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }

        public void setIssueState(String issueState) {
            this.issueState = issueState;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setOptionalData1(String optionalData1) {
            this.optionalData1 = optionalData1;
        }

        public void setOptionalData2(String optionalData2) {
            this.optionalData2 = optionalData2;
        }

        public String getPersonalNumber() {
            return personalNumber;
        }

        public void setPersonalNumber(String personalNumber) {
            this.personalNumber = personalNumber;
        }

        public void setPrimaryIdentifier(String primaryIdentifier) {
            this.primaryIdentifier = primaryIdentifier;
        }

        public void setSecondaryIdentifier(String secondaryIdentifier) {
            this.secondaryIdentifier = secondaryIdentifier;
        }

        public void setSecondaryIdentifierComponents(String[] secondaryIdentifierComponents) {
            this.secondaryIdentifierComponents = secondaryIdentifierComponents;
        }
    }

    /** The facial images. */
    public static final class DG2 extends DataGroup {
        /**
         * The decoded records and a ready-made Bitmap are set separately; the Bitmap stays in
         * memory for as long as this Result is the shared instance.
         */
        private ArrayList<DG2FaceInfo> faceInfos;
        private Bitmap faceBitmap;

        /**
         * Takes the list by reference, so elements the caller adds later also appear here.
         */
        public void setDg2FaceInfo(ArrayList<DG2FaceInfo> faceInfos) {
            this.faceInfos = faceInfos;
        }

        public void setFaceBitmap(Bitmap faceBitmap) {
            this.faceBitmap = faceBitmap;
        }
    }

    /** The fingerprints. */
    public static final class DG3 extends DataGroup {
        private ArrayList<DG3FingerInfo> fingerInfos;

        public void setDg3FingerInfos(ArrayList<DG3FingerInfo> fingerInfos) {
            this.fingerInfos = fingerInfos;
        }
    }

    /** The irises. */
    public static final class DG4 extends DataGroup {
        private ArrayList<DG4IrisInfo> irisInfos;

        public void setDg4IrisInfos(ArrayList<DG4IrisInfo> irisInfos) {
            this.irisInfos = irisInfos;
        }
    }

    /** DG5 to DG7: the displayed portrait, signature or usual mark. */
    public static final class DisplayedImages<T extends DisplayedImage> extends DataGroup {
        /**
         * T is bounded by DisplayedImage, so the list holds DisplayedImage or a subclass such as
         * DG5DisplayedImageInfo.
         */
        private ArrayList<T> images;

        public void setDisplayedImageInfoList(ArrayList<T> images) {
            this.images = images;
        }
    }

    /** Additional personal details. */
    public static final class DG11 extends DataGroup {
        /**
         * List fields are stored by reference and stay null until their setter runs, so an empty
         * list and a field that was never set are different states.
         */
        private List<String> permanentAddress, otherNames, otherValidTDNumbers, placeOfBirth;
        private String telephone, custodyInformation, nameOfHolder, personalNumber, personalSummary;
        private String profession, title;
        /**
         * fullDOB is a Date, while DG1 keeps its date of birth as a String; the two are set
         * independently.
         */
        private Date fullDOB;
        private byte[] proofOfCitizenship;
        /**
         * An Integer list set through setTagpresenceList; DG12 has a field of the same name that
         * is set through setTagPresenceList.
         */
        private List<Integer> tagPresenceList;

        public void setPermanentAddress(List<String> permanentAddress) {
            this.permanentAddress = permanentAddress;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setCustodyInformation(String custodyInformation) {
            this.custodyInformation = custodyInformation;
        }

        public void setFullDOB(Date fullDOB) {
            this.fullDOB = fullDOB;
        }

        public void setNameOfHolder(String nameOfHolder) {
            this.nameOfHolder = nameOfHolder;
        }

        public void setOtherNames(List<String> otherNames) {
            this.otherNames = otherNames;
        }

        public void setOtherValidTDNumbers(List<String> otherValidTDNumbers) {
            this.otherValidTDNumbers = otherValidTDNumbers;
        }

        public void setPersonalNumber(String personalNumber) {
            this.personalNumber = personalNumber;
        }

        public void setPersonalSumary(String personalSummary) {
            this.personalSummary = personalSummary;
        }

        public void setPlaceOfBirth(List<String> placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setProofOfCitizenship(byte[] proofOfCitizenship) {
            this.proofOfCitizenship = proofOfCitizenship;
        }

        public void setTagpresenceList(List<Integer> tagPresenceList) {
            this.tagPresenceList = tagPresenceList;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /** Additional document details. */
    public static final class DG12 extends DataGroup {
        /**
         * The front and rear images are raw byte arrays and are not decoded here, unlike the
         * Bitmap in DG2.
         */
        private byte[] imageOfFront, imageOfRear;
        private String issuingAuthority, endorsementsAndObservations, personalizationSystemSerialNumber;
        private String taxOrExitRequirements;
        /**
         * java.util.Date is mutable and only the reference is stored, so changing a Date after
         * setting it also changes this holder.
         */
        private Date dateAndTimeOfPersonalization, dateOfIssue;
        private List<String> namesOfOtherPersons;
        private List<Integer> tagPresenceList;

        public void setImageOfFront(byte[] imageOfFront) {
            this.imageOfFront = imageOfFront;
        }

        public void setImageOfRear(byte[] imageOfRear) {
            this.imageOfRear = imageOfRear;
        }

        public void setIssuingAuthority(String issuingAuthority) {
            this.issuingAuthority = issuingAuthority;
        }

        public void setDateAndTimeOfPersonalization(Date dateAndTimeOfPersonalization) {
            this.dateAndTimeOfPersonalization = dateAndTimeOfPersonalization;
        }

        public void setDateOfIssue(Date dateOfIssue) {
            this.dateOfIssue = dateOfIssue;
        }

        public void setEndorsementsAndObservations(String endorsementsAndObservations) {
            this.endorsementsAndObservations = endorsementsAndObservations;
        }

        /**
         * Stores the list in namesOfOtherPersons by reference.
         */
        public void setNameOfOtherPersons(List<String> namesOfOtherPersons) {
            this.namesOfOtherPersons = namesOfOtherPersons;
        }

        public void setPersonalizationSystemSerialNumber(String personalizationSystemSerialNumber) {
            this.personalizationSystemSerialNumber = personalizationSystemSerialNumber;
        }

        public void setTagPresenceList(List<Integer> tagPresenceList) {
            this.tagPresenceList = tagPresenceList;
        }

        public void setTaxOrExitRequirements(String taxOrExitRequirements) {
            this.taxOrExitRequirements = taxOrExitRequirements;
        }
    }

    /** The Thai ID card's extra data group. */
    public static final class DG13 extends DataGroup {
        private byte[] rawData;
        /**
         * height and createdDate are strings kept as given, with no unit or date parsing.
         */
        private String height, thaiName, createdDate;
        /**
         * Plain ints set by setFp1len and setFp6len; they are 0 until set.
         */
        private int fp1Length, fp6Length;

        /**
         * Stored by reference alongside the fields below; nothing here derives those fields from
         * it.
         */
        public void setRawData(byte[] rawData) {
            this.rawData = rawData;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setThainame(String thaiName) {
            this.thaiName = thaiName;
        }

        public void setFp1len(int fp1Length) {
            this.fp1Length = fp1Length;
        }

        public void setFp6len(int fp6Length) {
            this.fp6Length = fp6Length;
        }

        public void setCreateddate(String createdDate) {
            this.createdDate = createdDate;
        }
    }

    /** The security infos for chip authentication. */
    public static final class DG14 extends DataGroup {
        /**
         * Each entry pairs an object identifier with its encoded bytes, as held by
         * DG14SecurityInfo below.
         */
        private ArrayList<DG14SecurityInfo> securityInfos;

        public void setSecurityInfo(ArrayList<DG14SecurityInfo> securityInfos) {
            this.securityInfos = securityInfos;
        }
    }

    /** The active authentication public key. */
    public static final class DG15 extends DataGroup {
        /**
         * The key is stored as the PublicKey object passed in, so its algorithm and encoding are
         * whatever that object reports.
         */
        private PublicKey publicKey;

        public void setPublicKey(PublicKey publicKey) {
            this.publicKey = publicKey;
        }
    }

    /**
     * Only the references are fixed: the encoded array can still be changed through the public
     * field.
     */
    public static final class DG14SecurityInfo {
        public final String objectIdentifier;
        public final byte[] encoded;

        /**
         * Takes both values as given; a null identifier or array is accepted.
         */
        public DG14SecurityInfo(String objectIdentifier, byte[] encoded) {
            this.objectIdentifier = objectIdentifier;
            this.encoded = encoded;
        }
    }

    /** The CBEFF header elements of a biometric record. */
    public static class StandardBiometricHeader {
        /**
         * The map is kept by reference with no copy, so entries the caller changes afterwards show
         * up here.
         */
        public final Map<Integer, byte[]> elements;

        public StandardBiometricHeader(Map<Integer, byte[]> elements) {
            this.elements = elements;
        }
    }

    /** One image of a facial record. */
    public static final class DG2FaceImageInfo {
        /**
         * The field declaration order differs from the parameter order of the constructor, so
         * callers must follow the constructor, where eyeColor is the sixth of 22 arguments and
         * recordLength the sixteenth.
         */
        public final int height, width, colorSpace, deviceType, expression, faceImageType, featureMask;
        public final int hairColor, imageDataType, quality, sourceType, imageLength, type;
        public final EyeColor eyeColor;
        public final FeaturePoint[] featurePoints;
        /**
         * Here Gender means the nested DG2FaceImageInfo.Gender below, which shadows the
         * net.sf.scuba import inside this class; DG1 uses the imported type.
         */
        public final Gender gender;
        /**
         * Arrays of any length are accepted; nothing here checks how many angles they hold.
         */
        public final int[] poseAngle, poseAngleUncertainty;
        public final long recordLength;
        public final byte[] encoded;
        /**
         * One stream is shared by every reader of this object, so reading it moves a single
         * position that all of them see.
         */
        public final InputStream imageInputStream;
        public final String mimeType;

        /**
         * Copies each argument into the matching field without checks, so nulls and out-of-range
         * codes pass through unchanged.
         */
        public DG2FaceImageInfo(int height, int width, int colorSpace, int deviceType, int expression,
                                EyeColor eyeColor, int faceImageType, int featureMask,
                                FeaturePoint[] featurePoints, Gender gender, int hairColor,
                                int imageDataType, int[] poseAngle, int[] poseAngleUncertainty,
                                int quality, long recordLength, int sourceType, byte[] encoded,
                                InputStream imageInputStream, int imageLength, String mimeType, int type) {
            this.height = height;
            this.width = width;
            this.colorSpace = colorSpace;
            this.deviceType = deviceType;
            this.expression = expression;
            this.eyeColor = eyeColor;
            this.faceImageType = faceImageType;
            this.featureMask = featureMask;
            this.featurePoints = featurePoints;
            this.gender = gender;
            this.hairColor = hairColor;
            this.imageDataType = imageDataType;
            this.poseAngle = poseAngle;
            this.poseAngleUncertainty = poseAngleUncertainty;
            this.quality = quality;
            this.recordLength = recordLength;
            this.sourceType = sourceType;
            this.encoded = encoded;
            this.imageInputStream = imageInputStream;
            this.imageLength = imageLength;
            this.mimeType = mimeType;
            this.type = type;
        }

        public static final class FeaturePoint {
            public final int type, majorCode, minorCode, x, y;

            /**
             * x and y are stored as given, with no bounds check against the image size.
             */
            public FeaturePoint(int type, int majorCode, int minorCode, int x, int y) {
                this.type = type;
                this.majorCode = majorCode;
                this.minorCode = minorCode;
                this.x = x;
                this.y = y;
            }
        }

        /** The eye colour codes of ISO/IEC 19794-5. */
        public static final class EyeColor {
            /**
             * Holds the raw code; any int is accepted, not just the codes the standard defines.
             */
            public final int value;

            private EyeColor(int value) {
                this.value = value;
            }

            /**
             * Builds a new object on every call, so two results for the same code are not ==;
             * compare value instead. For example, fromValue(1) == fromValue(1) is false, although
             * both value fields are 1.
             */
            public static EyeColor fromValue(int value) {
                return new EyeColor(value);
            }
        }

        /** The sex codes of ISO/IEC 19794-5. */
        public static final class Gender {
            public final int value;

            private Gender(int value) {
                this.value = value;
            }

            /**
             * Works like EyeColor.fromValue: each call returns a fresh instance, so equality must
             * be checked through value.
             */
            public static Gender getInstance(int value) {
                return new Gender(value);
            }
        }
    }

    /** One facial record. */
    public static final class DG2FaceInfo {
        public final ArrayList<DG2FaceImageInfo> faceImageInfos;
        public final byte[] encoded;
        /**
         * This StandardBiometricHeader is the nested DG2FaceInfo.StandardBiometricHeader, which
         * shadows Result.StandardBiometricHeader here, so the constructor accepts only the nested
         * subclass.
         */
        public final StandardBiometricHeader header;

        /**
         * Stores the list by reference, so images added to it afterwards also appear in
         * faceImageInfos even though the field is final.
         */
        public DG2FaceInfo(ArrayList<DG2FaceImageInfo> faceImageInfos, byte[] encoded,
                           StandardBiometricHeader header) {
            this.faceImageInfos = faceImageInfos;
            this.encoded = encoded;
            this.header = header;
        }

        /**
         * Adds nothing to its parent; being a subclass, it can also be passed where DG3FingerInfo
         * or DG4IrisInfo expect Result.StandardBiometricHeader.
         */
        public static final class StandardBiometricHeader extends Result.StandardBiometricHeader {
            public StandardBiometricHeader(Map<Integer, byte[]> elements) {
                super(elements);
            }
        }
    }

    /** One image of a fingerprint record. */
    public static final class DG3FingerImageInfo {
        /**
         * formatType is a byte array, like encoded, not a string or an int code.
         */
        public final byte[] encoded, formatType;
        public final int biometricSubtype, compressionAlgorithm, impressionType, position, quality;
        public final int viewCount, viewNumber, height, imageLength, type, width;
        public final long recordLength;
        public final InputStream imageInputStream;
        public final String mimeType;

        /**
         * Height is the eleventh argument and width the last; both are ints, so swapping them
         * still compiles and silently stores them the wrong way round.
         */
        public DG3FingerImageInfo(byte[] encoded, int biometricSubtype, int compressionAlgorithm,
                                  byte[] formatType, int impressionType, int position, int quality,
                                  long recordLength, int viewCount, int viewNumber, int height,
                                  InputStream imageInputStream, int imageLength, String mimeType,
                                  int type, int width) {
            this.encoded = encoded;
            this.biometricSubtype = biometricSubtype;
            this.compressionAlgorithm = compressionAlgorithm;
            this.formatType = formatType;
            this.impressionType = impressionType;
            this.position = position;
            this.quality = quality;
            this.recordLength = recordLength;
            this.viewCount = viewCount;
            this.viewNumber = viewNumber;
            this.height = height;
            this.imageInputStream = imageInputStream;
            this.imageLength = imageLength;
            this.mimeType = mimeType;
            this.type = type;
            this.width = width;
        }
    }

    /** One fingerprint record. */
    public static final class DG3FingerInfo {
        public final byte[] encoded;
        public final int acquisitionLevel, captureDeviceId, compressionAlgorithm, depth;
        public final int horizontalImageResolution, horizontalScanningResolution, scaleUnits;
        public final int verticalImageResolution, verticalScanningResolution;
        public final ArrayList<DG3FingerImageInfo> fingerImageInfos;
        /**
         * Declared as Result.StandardBiometricHeader, so the nested header subclass of DG2FaceInfo
         * is accepted here too.
         */
        public final StandardBiometricHeader header;

        /**
         * fingerImageInfos is the sixth argument and header the tenth; the int arguments around
         * them share one type, so the compiler cannot catch a change in their order.
         */
        public DG3FingerInfo(byte[] encoded, int acquisitionLevel, int captureDeviceId,
                             int compressionAlgorithm, int depth,
                             ArrayList<DG3FingerImageInfo> fingerImageInfos,
                             int horizontalImageResolution, int horizontalScanningResolution,
                             int scaleUnits, StandardBiometricHeader header,
                             int verticalImageResolution, int verticalScanningResolution) {
            this.encoded = encoded;
            this.acquisitionLevel = acquisitionLevel;
            this.captureDeviceId = captureDeviceId;
            this.compressionAlgorithm = compressionAlgorithm;
            this.depth = depth;
            this.fingerImageInfos = fingerImageInfos;
            this.horizontalImageResolution = horizontalImageResolution;
            this.horizontalScanningResolution = horizontalScanningResolution;
            this.scaleUnits = scaleUnits;
            this.header = header;
            this.verticalImageResolution = verticalImageResolution;
            this.verticalScanningResolution = verticalScanningResolution;
        }
    }

    /** One iris image. */
    public static final class DG4IrisImageInfo {
        public final byte[] encoded;
        public final int imageFormat, imageNumber, quality, rotationAngle, rotationAngleUncertainty;
        public final int height, imageLength, type, width;
        public final long recordLength;
        public final InputStream imageInputStream;
        public final String mimeType;

        /**
         * Height is the eighth argument and width the thirteenth and last, with type between them;
         * all three are ints, so a misplaced argument still compiles.
         */
        public DG4IrisImageInfo(byte[] encoded, int imageFormat, int imageNumber, int quality,
                                long recordLength, int rotationAngle, int rotationAngleUncertainty,
                                int height, InputStream imageInputStream, int imageLength,
                                String mimeType, int type, int width) {
            this.encoded = encoded;
            this.imageFormat = imageFormat;
            this.imageNumber = imageNumber;
            this.quality = quality;
            this.recordLength = recordLength;
            this.rotationAngle = rotationAngle;
            this.rotationAngleUncertainty = rotationAngleUncertainty;
            this.height = height;
            this.imageInputStream = imageInputStream;
            this.imageLength = imageLength;
            this.mimeType = mimeType;
            this.type = type;
            this.width = width;
        }
    }

    /** The images of one eye. */
    public static final class Dg4IrisBiometricSubtypeInfo {
        /**
         * One entry per biometric subtype, with that subtype's images in irisImageInfos;
         * recordLength is a long, like the other record lengths here.
         */
        public final byte[] encoded;
        public final int biometricSubtype, imageFormat;
        public final ArrayList<DG4IrisImageInfo> irisImageInfos;
        public final long recordLength;

        public Dg4IrisBiometricSubtypeInfo(byte[] encoded, int biometricSubtype, int imageFormat,
                                           ArrayList<DG4IrisImageInfo> irisImageInfos, long recordLength) {
            this.encoded = encoded;
            this.biometricSubtype = biometricSubtype;
            this.imageFormat = imageFormat;
            this.irisImageInfos = irisImageInfos;
            this.recordLength = recordLength;
        }
    }

    /** One iris record. */
    public static final class DG4IrisInfo {
        public final byte[] encoded, deviceUniqueId;
        public final int boundaryExtraction, captureDeviceId, horizontalOrientation, imageFormat;
        public final int imageTransformation, intensityDepth, irisDiameter, irisOcclusion;
        public final int occlusionFilling, rawImageHeight, rawImageWidth, scanType, verticalOrientation;
        /**
         * Nests Dg4IrisBiometricSubtypeInfo, which in turn nests DG4IrisImageInfo, giving three
         * levels: record, subtype, image.
         */
        public final ArrayList<Dg4IrisBiometricSubtypeInfo> subtypeInfos;
        public final StandardBiometricHeader header;

        /**
         * Takes seventeen arguments, thirteen of them ints; deviceUniqueId is a byte array in
         * fourth place, subtypeInfos is ninth and header sixteenth.
         */
        public DG4IrisInfo(byte[] encoded, int boundaryExtraction, int captureDeviceId,
                           byte[] deviceUniqueId, int horizontalOrientation, int imageFormat,
                           int imageTransformation, int intensityDepth,
                           ArrayList<Dg4IrisBiometricSubtypeInfo> subtypeInfos, int irisDiameter,
                           int irisOcclusion, int occlusionFilling, int rawImageHeight,
                           int rawImageWidth, int scanType, StandardBiometricHeader header,
                           int verticalOrientation) {
            this.encoded = encoded;
            this.boundaryExtraction = boundaryExtraction;
            this.captureDeviceId = captureDeviceId;
            this.deviceUniqueId = deviceUniqueId;
            this.horizontalOrientation = horizontalOrientation;
            this.imageFormat = imageFormat;
            this.imageTransformation = imageTransformation;
            this.intensityDepth = intensityDepth;
            this.subtypeInfos = subtypeInfos;
            this.irisDiameter = irisDiameter;
            this.irisOcclusion = irisOcclusion;
            this.occlusionFilling = occlusionFilling;
            this.rawImageHeight = rawImageHeight;
            this.rawImageWidth = rawImageWidth;
            this.scanType = scanType;
            this.header = header;
            this.verticalOrientation = verticalOrientation;
        }
    }

    /** A displayed image of DG5, DG6 or DG7. */
    public static class DisplayedImage {
        public final byte[] encoded;
        /**
         * recordLength is a long while imageLength is an int, so only the record length can go
         * beyond Integer.MAX_VALUE.
         */
        public final long recordLength;
        public final int width, height, imageLength, type;
        public final InputStream imageInputStream;

        /**
         * Width comes before height here, unlike the biometric image records above, where height
         * comes first; all three subclasses pass this same list straight through.
         */
        public DisplayedImage(byte[] encoded, long recordLength, int width, int height,
                              InputStream imageInputStream, int imageLength, int type) {
            this.encoded = encoded;
            this.recordLength = recordLength;
            this.width = width;
            this.height = height;
            this.imageInputStream = imageInputStream;
            this.imageLength = imageLength;
            this.type = type;
        }
    }

    /**
     * Adds no fields; the separate class lets getDg5 be typed to DG5 images only.
     */
    public static final class DG5DisplayedImageInfo extends DisplayedImage {
        public DG5DisplayedImageInfo(byte[] encoded, long recordLength, int width, int height,
                                     InputStream imageInputStream, int imageLength, int type) {
            super(encoded, recordLength, width, height, imageInputStream, imageLength, type);
        }
    }

    /**
     * Likewise for DG6 and getDg6.
     */
    public static final class DG6DisplayedImageInfo extends DisplayedImage {
        public DG6DisplayedImageInfo(byte[] encoded, long recordLength, int width, int height,
                                     InputStream imageInputStream, int imageLength, int type) {
            super(encoded, recordLength, width, height, imageInputStream, imageLength, type);
        }
    }

    /**
     * Likewise for DG7 and getDg7.
     */
    public static final class DG7DisplayedImageInfo extends DisplayedImage {
        public DG7DisplayedImageInfo(byte[] encoded, long recordLength, int width, int height,
                                     InputStream imageInputStream, int imageLength, int type) {
            super(encoded, recordLength, width, height, imageInputStream, imageLength, type);
        }
    }
}
