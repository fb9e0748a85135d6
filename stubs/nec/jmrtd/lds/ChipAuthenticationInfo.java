package nec.jmrtd.lds;

import java.math.BigInteger;

// Stand-in for the repackaged JMRTD's ChipAuthenticationInfo: the served
// org.jmrtd.lds.ChipAuthenticationInfo.
public class ChipAuthenticationInfo extends SecurityInfo {

    ChipAuthenticationInfo(org.jmrtd.lds.ChipAuthenticationInfo info) {
        super(info);
    }

    public BigInteger getKeyId() {
        return ((org.jmrtd.lds.ChipAuthenticationInfo) info).getKeyId();
    }

    public String getProtocolOIDString() {
        return info.getProtocolOIDString();
    }
}
