package oiad;

/**
 * Stand-in for the native string store oiad.NativeCore, whose library is not part of this tree.
 * Every accessor returns a distinct, stable placeholder naming the accessor and the id, never the
 * real text, and decodes nothing. The field initializers leave the fields as they are declared.
 */
public final class NativeCore {

    private NativeCore() {
    }

    private static String placeholder(String accessor, int id) {
        return accessor + "#" + id;
    }

    public static String getString(int id) {
        return placeholder("getString", id);
    }

    public static String ns(int id) {
        return placeholder("ns", id);
    }

    public static String ybie(int id) {
        return placeholder("ybie", id);
    }

    public static String lookup(int id) {
        return placeholder("lookup", id);
    }

    public static String string(int id) {
        return placeholder("string", id);
    }

    public static String decode(int id) {
        return placeholder("decode", id);
    }

    public static void initFields(Class<?> owner, int first, int last) {
    }

    public static void initStrings(Class<?> owner, int first, int last) {
    }

    public static void evxx(Class<?> owner, int first, int last) {
    }
}
