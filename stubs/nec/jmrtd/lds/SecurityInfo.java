package nec.jmrtd.lds;

import java.util.ArrayList;
import java.util.Collection;

// Stand-in for the repackaged JMRTD's SecurityInfo: a security info parsed by the served
// org.jmrtd, kept under this package's type for it.
public class SecurityInfo {
    final org.jmrtd.lds.SecurityInfo info;

    SecurityInfo(org.jmrtd.lds.SecurityInfo info) {
        this.info = info;
    }

    public static Collection<SecurityInfo> wrap(Collection<org.jmrtd.lds.SecurityInfo> infos) {
        Collection<SecurityInfo> wrapped = new ArrayList<>();
        for (org.jmrtd.lds.SecurityInfo info : infos) {
            if (info instanceof org.jmrtd.lds.PACEInfo) {
                wrapped.add(new PACEInfo((org.jmrtd.lds.PACEInfo) info));
            } else if (info instanceof org.jmrtd.lds.ChipAuthenticationInfo) {
                wrapped.add(new ChipAuthenticationInfo((org.jmrtd.lds.ChipAuthenticationInfo) info));
            } else if (info instanceof org.jmrtd.lds.ChipAuthenticationPublicKeyInfo) {
                wrapped.add(new ChipAuthenticationPublicKeyInfo((org.jmrtd.lds.ChipAuthenticationPublicKeyInfo) info));
            } else {
                wrapped.add(new SecurityInfo(info));
            }
        }
        return wrapped;
    }

    public String getObjectIdentifier() {
        return info.getObjectIdentifier();
    }

    public byte[] getEncoded() {
        return info.getEncoded();
    }
}
