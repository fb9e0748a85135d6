/*
 * Resolves a caller's setting key to a string stored in SharedPreferences, in two independent
 * families: readPreference pairs with defaultValueFor, and readSecondaryPreference pairs with
 * defaultSecondaryValueFor. A read method walks an if-else chain comparing the key with strings
 * from NativeCore.lookup. On a match it asks SharedPreferences for a separately looked-up stored
 * name and passes, as the fallback, what its companion default method computes for the same key.
 * The default methods run their own comparison chains and either return a fallback or throw, so a
 * key works only when both chains of its family accept it. No state is kept between calls, and
 * every string is fetched from NativeCore.lookup again on each call.
 */
package nec.com.epassport.mrzreader;

import android.content.SharedPreferences;

import oiad.NativeCore;

/**
 * Reads string settings from shared preferences, falling back to a fixed
 * default per setting. Unknown settings are rejected.
 */
public abstract class PreferenceReader {
    /**
     * Compares key with lookup indices 6903 to 7011 in steps of two, 55 branches in all, and on a
     * match reads the stored name at the index one above the matched one. For example, a key equal
     * to lookup(6905) fails the first test, matches the second, and reads lookup(6906). A null key
     * throws NullPointerException at the first equals call. A key matched by no branch, or matched
     * here but not by defaultValueFor, ends in IllegalArgumentException.
     */
    public static String readPreference(SharedPreferences sharedPreferences,
                                        String key) {
        // Branches are tested top to bottom with case-sensitive String.equals, and the first match
        // returns. If two compared strings were ever equal, the later branch could never be
        // reached.
        if (key.equals(NativeCore.lookup(6903))) {
            // The name passed to getString comes from its own lookup, not from key, so the
            // caller's key and the stored preference name are kept apart. Java evaluates
            // defaultValueFor(key) before getString runs, so the default chain must accept key
            // even when a value is already stored. getString returns that default only when the
            // name is absent, and throws ClassCastException if the value stored under that name is
            // not a string.
            return sharedPreferences.getString(NativeCore.lookup(6904),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6905))) {
            return sharedPreferences.getString(NativeCore.lookup(6906),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6907))) {
            return sharedPreferences.getString(NativeCore.lookup(6908),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6909))) {
            return sharedPreferences.getString(NativeCore.lookup(6910),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6911))) {
            return sharedPreferences.getString(NativeCore.lookup(6912),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6913))) {
            return sharedPreferences.getString(NativeCore.lookup(6914),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6915))) {
            return sharedPreferences.getString(NativeCore.lookup(6916),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6917))) {
            return sharedPreferences.getString(NativeCore.lookup(6918),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6919))) {
            return sharedPreferences.getString(NativeCore.lookup(6920),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6921))) {
            return sharedPreferences.getString(NativeCore.lookup(6922),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6923))) {
            return sharedPreferences.getString(NativeCore.lookup(6924),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6925))) {
            return sharedPreferences.getString(NativeCore.lookup(6926),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6927))) {
            return sharedPreferences.getString(NativeCore.lookup(6928),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6929))) {
            return sharedPreferences.getString(NativeCore.lookup(6930),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6931))) {
            return sharedPreferences.getString(NativeCore.lookup(6932),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6933))) {
            return sharedPreferences.getString(NativeCore.lookup(6934),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6935))) {
            return sharedPreferences.getString(NativeCore.lookup(6936),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6937))) {
            return sharedPreferences.getString(NativeCore.lookup(6938),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6939))) {
            return sharedPreferences.getString(NativeCore.lookup(6940),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6941))) {
            return sharedPreferences.getString(NativeCore.lookup(6942),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6943))) {
            return sharedPreferences.getString(NativeCore.lookup(6944),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6945))) {
            return sharedPreferences.getString(NativeCore.lookup(6946),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6947))) {
            return sharedPreferences.getString(NativeCore.lookup(6948),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6949))) {
            return sharedPreferences.getString(NativeCore.lookup(6950),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6951))) {
            return sharedPreferences.getString(NativeCore.lookup(6952),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6953))) {
            return sharedPreferences.getString(NativeCore.lookup(6954),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6955))) {
            return sharedPreferences.getString(NativeCore.lookup(6956),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6957))) {
            // This branch is reached only after 27 failed comparisons, one lookup call each. A
            // match then costs a 28th lookup for the comparison and a 29th for the stored name
            // lookup(6958), plus whatever defaultValueFor spends on its own chain. Read cost grows
            // with a key's position, since nothing caches the looked-up strings.
            return sharedPreferences.getString(NativeCore.lookup(6958),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6959))) {
            return sharedPreferences.getString(NativeCore.lookup(6960),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6961))) {
            return sharedPreferences.getString(NativeCore.lookup(6962),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6963))) {
            return sharedPreferences.getString(NativeCore.lookup(6964),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6965))) {
            return sharedPreferences.getString(NativeCore.lookup(6966),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6967))) {
            return sharedPreferences.getString(NativeCore.lookup(6968),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6969))) {
            return sharedPreferences.getString(NativeCore.lookup(6970),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6971))) {
            return sharedPreferences.getString(NativeCore.lookup(6972),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6973))) {
            return sharedPreferences.getString(NativeCore.lookup(6974),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6975))) {
            return sharedPreferences.getString(NativeCore.lookup(6976),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6977))) {
            return sharedPreferences.getString(NativeCore.lookup(6978),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6979))) {
            return sharedPreferences.getString(NativeCore.lookup(6980),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6981))) {
            return sharedPreferences.getString(NativeCore.lookup(6982),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6983))) {
            return sharedPreferences.getString(NativeCore.lookup(6984),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6985))) {
            return sharedPreferences.getString(NativeCore.lookup(6986),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6987))) {
            return sharedPreferences.getString(NativeCore.lookup(6988),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6989))) {
            return sharedPreferences.getString(NativeCore.lookup(6990),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6991))) {
            return sharedPreferences.getString(NativeCore.lookup(6992),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6993))) {
            return sharedPreferences.getString(NativeCore.lookup(6994),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6995))) {
            return sharedPreferences.getString(NativeCore.lookup(6996),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6997))) {
            return sharedPreferences.getString(NativeCore.lookup(6998),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(6999))) {
            return sharedPreferences.getString(NativeCore.lookup(7000),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(7001))) {
            return sharedPreferences.getString(NativeCore.lookup(7002),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(7003))) {
            return sharedPreferences.getString(NativeCore.lookup(7004),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(7005))) {
            return sharedPreferences.getString(NativeCore.lookup(7006),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(7007))) {
            return sharedPreferences.getString(NativeCore.lookup(7008),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(7009))) {
            return sharedPreferences.getString(NativeCore.lookup(7010),
                    defaultValueFor(key));
        } else if (key.equals(NativeCore.lookup(7011))) {
            // This is the last recognized key, with lookup(7011) mapped to stored name
            // lookup(7012). A branch added after it also needs a matching branch in
            // defaultValueFor, or the read throws before getString is called.
            return sharedPreferences.getString(NativeCore.lookup(7012),
                    defaultValueFor(key));
        }
        // Reached when key equals none of the 55 compared strings. The exception carries no
        // message, so callers see only its type and cannot tell which key was refused.
        throw new IllegalArgumentException();
    }

    /**
     * Supplies readPreference's fallback by comparing key with the consecutive lookup indices 7013
     * to 7067, 55 values. Every branch returns the same literal, so for a recognized key the
     * result never depends on which branch matched; the chain only decides between returning and
     * throwing. Nothing here touches SharedPreferences, so it can be called directly to test
     * whether a key is known.
     */
    public static String defaultValueFor(String key) {
        // The index pattern differs from readPreference: indices advance by one, and none is used
        // as a stored name. A key matching lookup(7013) therefore returns after a single lookup
        // call.
        if (key.equals(NativeCore.lookup(7013))) {
            // This literal is what readPreference hands to getString, and getString gives it back
            // whenever the matched stored name has no entry.
            return "";
        } else if (key.equals(NativeCore.lookup(7014))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7015))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7016))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7017))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7018))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7019))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7020))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7021))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7022))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7023))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7024))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7025))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7026))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7027))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7028))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7029))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7030))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7031))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7032))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7033))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7034))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7035))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7036))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7037))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7038))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7039))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7040))) {
            // A key reaching this return has failed 27 comparisons, lookup(7013) through
            // lookup(7039). Like every other branch, it yields the same literal.
            return "";
        } else if (key.equals(NativeCore.lookup(7041))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7042))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7043))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7044))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7045))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7046))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7047))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7048))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7049))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7050))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7051))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7052))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7053))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7054))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7055))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7056))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7057))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7058))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7059))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7060))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7061))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7062))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7063))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7064))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7065))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7066))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7067))) {
            return "";
        }
        // Thrown for a key outside the 55 compared strings. When reached from readPreference, it
        // aborts the read before SharedPreferences is consulted, even if a value is stored for
        // that key.
        throw new IllegalArgumentException();
    }

    /**
     * Mirrors readPreference for a second key set: key is compared with lookup indices 7068 to
     * 7176 in steps of two, 55 branches, and a match reads the stored name at the next index. The
     * fallback comes from defaultSecondaryValueFor(key). For example, a key equal to lookup(7070)
     * fails the first test, matches the second, and reads lookup(7071). The two families use
     * disjoint index ranges, so whether they share any key string depends only on what lookup
     * returns.
     */
    public static String readSecondaryPreference(
            SharedPreferences sharedPreferences, String key) {
        // First-match order applies here as well. A null key fails with NullPointerException on
        // this first equals call, before any preference is read.
        if (key.equals(NativeCore.lookup(7068))) {
            // The default argument is computed first, so defaultSecondaryValueFor must recognize
            // key or the method throws from there. When the stored name exists, its value is
            // returned and the computed default is discarded.
            return sharedPreferences.getString(NativeCore.lookup(7069),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7070))) {
            return sharedPreferences.getString(NativeCore.lookup(7071),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7072))) {
            return sharedPreferences.getString(NativeCore.lookup(7073),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7074))) {
            return sharedPreferences.getString(NativeCore.lookup(7075),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7076))) {
            return sharedPreferences.getString(NativeCore.lookup(7077),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7078))) {
            return sharedPreferences.getString(NativeCore.lookup(7079),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7080))) {
            return sharedPreferences.getString(NativeCore.lookup(7081),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7082))) {
            return sharedPreferences.getString(NativeCore.lookup(7083),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7084))) {
            return sharedPreferences.getString(NativeCore.lookup(7085),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7086))) {
            return sharedPreferences.getString(NativeCore.lookup(7087),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7088))) {
            return sharedPreferences.getString(NativeCore.lookup(7089),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7090))) {
            return sharedPreferences.getString(NativeCore.lookup(7091),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7092))) {
            return sharedPreferences.getString(NativeCore.lookup(7093),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7094))) {
            return sharedPreferences.getString(NativeCore.lookup(7095),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7096))) {
            return sharedPreferences.getString(NativeCore.lookup(7097),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7098))) {
            return sharedPreferences.getString(NativeCore.lookup(7099),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7100))) {
            return sharedPreferences.getString(NativeCore.lookup(7101),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7102))) {
            return sharedPreferences.getString(NativeCore.lookup(7103),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7104))) {
            return sharedPreferences.getString(NativeCore.lookup(7105),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7106))) {
            return sharedPreferences.getString(NativeCore.lookup(7107),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7108))) {
            return sharedPreferences.getString(NativeCore.lookup(7109),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7110))) {
            return sharedPreferences.getString(NativeCore.lookup(7111),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7112))) {
            return sharedPreferences.getString(NativeCore.lookup(7113),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7114))) {
            return sharedPreferences.getString(NativeCore.lookup(7115),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7116))) {
            return sharedPreferences.getString(NativeCore.lookup(7117),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7118))) {
            return sharedPreferences.getString(NativeCore.lookup(7119),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7120))) {
            return sharedPreferences.getString(NativeCore.lookup(7121),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7122))) {
            return sharedPreferences.getString(NativeCore.lookup(7123),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7124))) {
            return sharedPreferences.getString(NativeCore.lookup(7125),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7126))) {
            return sharedPreferences.getString(NativeCore.lookup(7127),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7128))) {
            return sharedPreferences.getString(NativeCore.lookup(7129),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7130))) {
            return sharedPreferences.getString(NativeCore.lookup(7131),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7132))) {
            // This branch follows 32 failed comparisons, since (7132 - 7068) / 2 = 32, and reads
            // stored name lookup(7133).
            return sharedPreferences.getString(NativeCore.lookup(7133),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7134))) {
            return sharedPreferences.getString(NativeCore.lookup(7135),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7136))) {
            return sharedPreferences.getString(NativeCore.lookup(7137),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7138))) {
            return sharedPreferences.getString(NativeCore.lookup(7139),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7140))) {
            return sharedPreferences.getString(NativeCore.lookup(7141),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7142))) {
            return sharedPreferences.getString(NativeCore.lookup(7143),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7144))) {
            return sharedPreferences.getString(NativeCore.lookup(7145),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7146))) {
            return sharedPreferences.getString(NativeCore.lookup(7147),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7148))) {
            return sharedPreferences.getString(NativeCore.lookup(7149),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7150))) {
            return sharedPreferences.getString(NativeCore.lookup(7151),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7152))) {
            return sharedPreferences.getString(NativeCore.lookup(7153),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7154))) {
            return sharedPreferences.getString(NativeCore.lookup(7155),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7156))) {
            return sharedPreferences.getString(NativeCore.lookup(7157),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7158))) {
            return sharedPreferences.getString(NativeCore.lookup(7159),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7160))) {
            return sharedPreferences.getString(NativeCore.lookup(7161),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7162))) {
            return sharedPreferences.getString(NativeCore.lookup(7163),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7164))) {
            return sharedPreferences.getString(NativeCore.lookup(7165),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7166))) {
            return sharedPreferences.getString(NativeCore.lookup(7167),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7168))) {
            return sharedPreferences.getString(NativeCore.lookup(7169),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7170))) {
            return sharedPreferences.getString(NativeCore.lookup(7171),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7172))) {
            return sharedPreferences.getString(NativeCore.lookup(7173),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7174))) {
            return sharedPreferences.getString(NativeCore.lookup(7175),
                    defaultSecondaryValueFor(key));
        } else if (key.equals(NativeCore.lookup(7176))) {
            // This is the last of the 55 branches: lookup(7176) selects stored name lookup(7177),
            // the highest index any read method here uses for a stored name.
            return sharedPreferences.getString(NativeCore.lookup(7177),
                    defaultSecondaryValueFor(key));
        }
        // Reached only when all 55 comparisons fail. Like the other read method, it throws
        // IllegalArgumentException with no message rather than falling back to a default.
        throw new IllegalArgumentException();
    }

    /**
     * Supplies readSecondaryPreference's fallback by comparing key with lookup indices 7178
     * through 7233, skipping 7194, 55 comparisons in all. Every branch but one returns the same
     * literal. The branch for lookup(7193) instead returns the string at lookup(7194), so that
     * key's default is whatever lookup yields at call time. An unknown key throws rather than
     * returning null.
     */
    public static String defaultSecondaryValueFor(String key) {
        // A key matching this first comparison returns after one lookup call. A key matching the
        // last one costs 55 lookup calls before its literal is returned.
        if (key.equals(NativeCore.lookup(7178))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7179))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7180))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7181))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7182))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7183))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7184))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7185))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7186))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7187))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7188))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7189))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7190))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7191))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7192))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7193))) {
            // This is the only default in the class not written as a literal. Index 7194 is
            // consumed as a return value here, which is why the compared indices jump from 7193 to
            // 7195. The string it yields becomes the getString fallback for this one key in
            // readSecondaryPreference.
            return NativeCore.lookup(7194);
        } else if (key.equals(NativeCore.lookup(7195))) {
            // Comparisons resume at 7195, one past the index used as a returned value, so no index
            // serves both as a comparison and as a default.
            return "";
        } else if (key.equals(NativeCore.lookup(7196))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7197))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7198))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7199))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7200))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7201))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7202))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7203))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7204))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7205))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7206))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7207))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7208))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7209))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7210))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7211))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7212))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7213))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7214))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7215))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7216))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7217))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7218))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7219))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7220))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7221))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7222))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7223))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7224))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7225))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7226))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7227))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7228))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7229))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7230))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7231))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7232))) {
            return "";
        } else if (key.equals(NativeCore.lookup(7233))) {
            // Returns for the last compared index, 7233. Any key past this point falls through to
            // the exception below.
            return "";
        }
        // Thrown when none of the 55 compared strings equals key. From readSecondaryPreference,
        // this ends the read before SharedPreferences is consulted.
        throw new IllegalArgumentException();
    }
}
