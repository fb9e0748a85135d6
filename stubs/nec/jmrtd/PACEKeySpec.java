package nec.jmrtd;

import java.security.GeneralSecurityException;

// Stand-in for the repackaged JMRTD's PACEKeySpec: the served org.jmrtd.PACEKeySpec under this
// name.
public class PACEKeySpec extends org.jmrtd.PACEKeySpec {

    private PACEKeySpec(org.jmrtd.PACEKeySpec key) {
        super(key.getKey(), key.getKeyReference());
    }

    public static PACEKeySpec createCANKey(String can) {
        return new PACEKeySpec(org.jmrtd.PACEKeySpec.createCANKey(can));
    }

    public static PACEKeySpec createMRZKey(BACKeySpec mrzKey) throws GeneralSecurityException {
        return new PACEKeySpec(org.jmrtd.PACEKeySpec.createMRZKey(mrzKey));
    }
}
