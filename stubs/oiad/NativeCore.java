package oiad;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import kotlin.Metadata;
import sun.misc.Unsafe;

/**
 * Stand-in for the native string store oiad.NativeCore, whose library is not part of this tree.
 * Every accessor returns a distinct, stable placeholder naming the accessor and the id, never the
 * real text, and decodes nothing. The field initializers give the owner's fields, in declaration
 * order, the ids from first on: each String field left to the store (a null static final, or a
 * Kotlin lateinit) gets its placeholder, set as the native store sets it; other fields keep their
 * declared values.
 */
public final class NativeCore {

    private static final Unsafe UNSAFE = unsafe();

    private NativeCore() {
    }

    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String placeholder(String accessor, int id) {
        return accessor + "#" + id;
    }

    private static void fill(String accessor, Class<?> owner, int first, int last) {
        boolean kotlin = owner.isAnnotationPresent(Metadata.class);
        int id = first;
        for (Field field : owner.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            boolean isString = field.getType() == String.class;
            boolean isFinal = Modifier.isFinal(modifiers);
            if (id > last) {
                break;
            }
            if (!Modifier.isStatic(modifiers)
                    || !(isFinal && field.getType().isPrimitive() || isString && (isFinal || kotlin))) {
                continue;
            }
            if (isString) {
                Object base = UNSAFE.staticFieldBase(field);
                long offset = UNSAFE.staticFieldOffset(field);
                if (UNSAFE.getObject(base, offset) == null) {
                    UNSAFE.putObject(base, offset, placeholder(accessor, id));
                }
            }
            id++;
        }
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
        fill("initFields", owner, first, last);
    }

    public static void initStrings(Class<?> owner, int first, int last) {
        fill("initStrings", owner, first, last);
    }

    public static void evxx(Class<?> owner, int first, int last) {
        fill("evxx", owner, first, last);
    }
}
