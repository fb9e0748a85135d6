package nec.jmrtd;

// Stand-in for the repackaged JMRTD's BACKeySpec: the served org.jmrtd interface under this name.
public interface BACKeySpec extends org.jmrtd.BACKeySpec {
}
