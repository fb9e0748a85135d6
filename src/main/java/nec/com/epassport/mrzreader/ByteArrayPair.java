/*
 * Holds two byte arrays and compares them by content. The text form reports whether they match and
 * shows both arrays in hex.
 */
package nec.com.epassport.mrzreader;

import java.util.Arrays;

import net.sf.scuba.util.Hex;

import oiad.NativeCore;

public final class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    /**
     * True when both are null, or when both have the same length and bytes; the two need not be
     * the same array object.
     */
    public boolean matches() {
        return Arrays.equals(this.first, this.second);
    }

    @Override
    public String toString() {
        return NativeCore.ybie(7244) + Arrays.equals(this.first, this.second) + NativeCore
                .ybie(7245) + Hex.bytesToHexString(this.first) + NativeCore.ybie(7246) + Hex
                .bytesToHexString(this.second);
    }
}
