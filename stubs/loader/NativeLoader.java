package loader;

// Stand-in for the native protection runtime's loader class loader.NativeLoader, whose library is
// not part of this tree; its start-up call does nothing here.
public final class NativeLoader {

    private NativeLoader() {
    }

    public static void fcafafcaecfcaefeebdd(int flags) {
    }
}
