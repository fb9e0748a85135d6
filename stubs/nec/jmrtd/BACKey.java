package nec.jmrtd;

// Stand-in for the repackaged JMRTD's BACKey: the served org.jmrtd.BACKey under this name.
public class BACKey extends org.jmrtd.BACKey implements BACKeySpec {

    public BACKey(String documentNumber, String dateOfBirth, String dateOfExpiry) {
        super(documentNumber, dateOfBirth, dateOfExpiry);
    }
}
