/*
 * Pairs a long with its construction time in milliseconds; toString joins both around a NativeCore
 * separator string.
 */
package nec.com.epassport.mrzreader;

import oiad.NativeCore;

public final class TimedValue {
    public final long value;
    public final long createdAt;

    public TimedValue(long value) {
        this.value = value;
        createdAt = System.currentTimeMillis();
    }

    @Override
    public final String toString() {
        return value + NativeCore.getString(6374) + createdAt;
    }
}
