package nec.sf.scuba.util;

// Stand-in for the repackaged scuba's Hex: the served net.sf.scuba.util.Hex.
public final class Hex {
    private Hex() {
    }

    public static String bytesToHexString(byte[] bytes) {
        return net.sf.scuba.util.Hex.bytesToHexString(bytes);
    }
}
