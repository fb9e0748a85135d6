package nec.jmrtd.lds;

import java.security.PublicKey;

// Stand-in for the repackaged JMRTD's ChipAuthenticationPublicKeyInfo: the served
// org.jmrtd.lds.ChipAuthenticationPublicKeyInfo.
public class ChipAuthenticationPublicKeyInfo extends SecurityInfo {

    ChipAuthenticationPublicKeyInfo(org.jmrtd.lds.ChipAuthenticationPublicKeyInfo info) {
        super(info);
    }

    public PublicKey getSubjectPublicKey() {
        return ((org.jmrtd.lds.ChipAuthenticationPublicKeyInfo) info).getSubjectPublicKey();
    }
}
