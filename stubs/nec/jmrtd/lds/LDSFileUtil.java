package nec.jmrtd.lds;

// Stand-in for the repackaged JMRTD's LDSFileUtil: the served org.jmrtd.lds.LDSFileUtil.
public final class LDSFileUtil {
    private LDSFileUtil() {
    }

    public static int lookupDataGroupNumberByTag(int tag) {
        return org.jmrtd.lds.LDSFileUtil.lookupDataGroupNumberByTag(tag);
    }
}
