package app.core;

// Stand-in for the native protection runtime's loader class app.core.NativeLibrary, whose library
// is not part of this tree; its start-up call does nothing here.
public final class NativeLibrary {

    private NativeLibrary() {
    }

    public static void aeddcbcbdbebeadbdabeeeb(int flags) {
    }
}
