package nec.jmrtd.lds;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

// Stand-in for the repackaged JMRTD's PACEInfo: the served org.jmrtd.lds.PACEInfo.
public class PACEInfo extends SecurityInfo {

    PACEInfo(org.jmrtd.lds.PACEInfo info) {
        super(info);
    }

    public BigInteger getParameterId() {
        return ((org.jmrtd.lds.PACEInfo) info).getParameterId();
    }

    public static AlgorithmParameterSpec toParameterSpec(BigInteger parameterId) {
        return org.jmrtd.lds.PACEInfo.toParameterSpec(parameterId);
    }
}
