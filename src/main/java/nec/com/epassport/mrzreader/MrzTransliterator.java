/*
 * Offers two independent string tools. The static normalize walks its input one char at a time,
 * drops spaces and expands each '«' into a replacement string fetched from NativeCore. The
 * constructor fills a public lookup map from NativeCore string pairs. normalize never reads
 * charMap, so it works without creating an instance, and the map's contents depend on what
 * NativeCore returns for each id.
 */
package nec.com.epassport.mrzreader;

import java.util.HashMap;

import oiad.NativeCore;

/**
 * Declared final, so neither the static normalizer nor the map-building constructor can be altered
 * by a subclass.
 */
public final class MrzTransliterator {

    /**
     * Drops spaces and replaces every '«' with a fixed replacement string.
     */
    public static String normalize(String text) {
        // Result accumulator; each += below builds a new String, so the result is assembled in
        // input order and the input string itself is never modified.
        String t = "";

        // Iterates UTF-16 char units, so a character outside the Basic Multilingual Plane is
        // visited as two chars; neither matches the cases below, so both are copied unchanged. A
        // null text throws NullPointerException here, before anything is built.
        for (int i = 0; i < text.length(); i++) {

            // Only the plain space U+0020 is dropped by this empty branch; tabs, newlines and
            // non-breaking spaces fall through to the final else and are kept. Example: "AB C"
            // yields "ABC".
            if (text.charAt(i) == ' ') {
            } else if (text.charAt(i) == '«') {
                // The replacement is fetched again for every occurrence, so "A««B" becomes "A",
                // two copies of the replacement, then "B"; the replacement's length may differ
                // from one char, so output length need not match input length.
                t += NativeCore.getString(6890);
            } else {
                // Appending a char to a String concatenates its text form rather than its numeric
                // code.
                t+= text.charAt(i);
            }

        }

        // An empty input, or one made only of spaces, returns the empty string rather than null.
        return t;
    }

    /**
     * The reference is final but the HashMap itself stays mutable, so any holder of an instance
     * can add, replace or remove entries after construction. Each instance builds its own separate
     * map.
     */
    public final HashMap<String, String> charMap;

    /**
     * Makes 249 put calls, each fetching a key from an even id and its value from the next odd id,
     * running from 6392/6393 to 6888/6889. If two ids resolve to the same key, the later put
     * replaces the earlier value and the map ends with fewer than 249 entries.
     */
    public MrzTransliterator() {
        // Created with the default HashMap capacity of 16 and load factor 0.75, so the table grows
        // by doubling as the puts below push the size past each threshold.
        charMap = new HashMap<String, String>();

        // First pair: the key comes from id 6392 and its value from id 6393. Every following line
        // keeps this pattern, adding 2 to both ids.
        charMap.put(NativeCore.getString(6392), NativeCore.getString(6393));
        charMap.put(NativeCore.getString(6394), NativeCore.getString(6395));
        charMap.put(NativeCore.getString(6396), NativeCore.getString(6397));
        charMap.put(NativeCore.getString(6398), NativeCore.getString(6399));
        charMap.put(NativeCore.getString(6400), NativeCore.getString(6401));
        charMap.put(NativeCore.getString(6402), NativeCore.getString(6403));
        charMap.put(NativeCore.getString(6404), NativeCore.getString(6405));
        charMap.put(NativeCore.getString(6406), NativeCore.getString(6407));
        charMap.put(NativeCore.getString(6408), NativeCore.getString(6409));
        charMap.put(NativeCore.getString(6410), NativeCore.getString(6411));
        charMap.put(NativeCore.getString(6412), NativeCore.getString(6413));
        charMap.put(NativeCore.getString(6414), NativeCore.getString(6415));
        // Assuming distinct keys, this 13th insert passes the 12-entry threshold of the 16-slot
        // table, so the map resizes to 32 slots.
        charMap.put(NativeCore.getString(6416), NativeCore.getString(6417));
        charMap.put(NativeCore.getString(6418), NativeCore.getString(6419));
        charMap.put(NativeCore.getString(6420), NativeCore.getString(6421));
        charMap.put(NativeCore.getString(6422), NativeCore.getString(6423));
        charMap.put(NativeCore.getString(6424), NativeCore.getString(6425));
        charMap.put(NativeCore.getString(6426), NativeCore.getString(6427));
        charMap.put(NativeCore.getString(6428), NativeCore.getString(6429));
        charMap.put(NativeCore.getString(6430), NativeCore.getString(6431));
        charMap.put(NativeCore.getString(6432), NativeCore.getString(6433));
        charMap.put(NativeCore.getString(6434), NativeCore.getString(6435));
        charMap.put(NativeCore.getString(6436), NativeCore.getString(6437));
        charMap.put(NativeCore.getString(6438), NativeCore.getString(6439));
        // The 25th insert passes the 24-entry threshold, doubling the table from 32 to 64 slots.
        charMap.put(NativeCore.getString(6440), NativeCore.getString(6441));
        charMap.put(NativeCore.getString(6442), NativeCore.getString(6443));
        charMap.put(NativeCore.getString(6444), NativeCore.getString(6445));
        charMap.put(NativeCore.getString(6446), NativeCore.getString(6447));
        charMap.put(NativeCore.getString(6448), NativeCore.getString(6449));
        charMap.put(NativeCore.getString(6450), NativeCore.getString(6451));
        charMap.put(NativeCore.getString(6452), NativeCore.getString(6453));
        charMap.put(NativeCore.getString(6454), NativeCore.getString(6455));
        charMap.put(NativeCore.getString(6456), NativeCore.getString(6457));
        charMap.put(NativeCore.getString(6458), NativeCore.getString(6459));
        charMap.put(NativeCore.getString(6460), NativeCore.getString(6461));
        charMap.put(NativeCore.getString(6462), NativeCore.getString(6463));
        charMap.put(NativeCore.getString(6464), NativeCore.getString(6465));
        charMap.put(NativeCore.getString(6466), NativeCore.getString(6467));
        charMap.put(NativeCore.getString(6468), NativeCore.getString(6469));
        charMap.put(NativeCore.getString(6470), NativeCore.getString(6471));
        charMap.put(NativeCore.getString(6472), NativeCore.getString(6473));
        charMap.put(NativeCore.getString(6474), NativeCore.getString(6475));
        charMap.put(NativeCore.getString(6476), NativeCore.getString(6477));
        charMap.put(NativeCore.getString(6478), NativeCore.getString(6479));
        charMap.put(NativeCore.getString(6480), NativeCore.getString(6481));
        charMap.put(NativeCore.getString(6482), NativeCore.getString(6483));
        charMap.put(NativeCore.getString(6484), NativeCore.getString(6485));
        charMap.put(NativeCore.getString(6486), NativeCore.getString(6487));
        // The 49th insert passes the 48-entry threshold, doubling the table from 64 to 128 slots.
        charMap.put(NativeCore.getString(6488), NativeCore.getString(6489));
        charMap.put(NativeCore.getString(6490), NativeCore.getString(6491));
        charMap.put(NativeCore.getString(6492), NativeCore.getString(6493));
        charMap.put(NativeCore.getString(6494), NativeCore.getString(6495));
        charMap.put(NativeCore.getString(6496), NativeCore.getString(6497));
        charMap.put(NativeCore.getString(6498), NativeCore.getString(6499));
        charMap.put(NativeCore.getString(6500), NativeCore.getString(6501));
        charMap.put(NativeCore.getString(6502), NativeCore.getString(6503));
        charMap.put(NativeCore.getString(6504), NativeCore.getString(6505));
        charMap.put(NativeCore.getString(6506), NativeCore.getString(6507));
        charMap.put(NativeCore.getString(6508), NativeCore.getString(6509));
        charMap.put(NativeCore.getString(6510), NativeCore.getString(6511));
        charMap.put(NativeCore.getString(6512), NativeCore.getString(6513));
        charMap.put(NativeCore.getString(6514), NativeCore.getString(6515));
        charMap.put(NativeCore.getString(6516), NativeCore.getString(6517));
        charMap.put(NativeCore.getString(6518), NativeCore.getString(6519));
        charMap.put(NativeCore.getString(6520), NativeCore.getString(6521));
        charMap.put(NativeCore.getString(6522), NativeCore.getString(6523));
        charMap.put(NativeCore.getString(6524), NativeCore.getString(6525));
        charMap.put(NativeCore.getString(6526), NativeCore.getString(6527));
        charMap.put(NativeCore.getString(6528), NativeCore.getString(6529));
        charMap.put(NativeCore.getString(6530), NativeCore.getString(6531));
        charMap.put(NativeCore.getString(6532), NativeCore.getString(6533));
        charMap.put(NativeCore.getString(6534), NativeCore.getString(6535));
        charMap.put(NativeCore.getString(6536), NativeCore.getString(6537));
        charMap.put(NativeCore.getString(6538), NativeCore.getString(6539));
        charMap.put(NativeCore.getString(6540), NativeCore.getString(6541));
        charMap.put(NativeCore.getString(6542), NativeCore.getString(6543));
        charMap.put(NativeCore.getString(6544), NativeCore.getString(6545));
        charMap.put(NativeCore.getString(6546), NativeCore.getString(6547));
        charMap.put(NativeCore.getString(6548), NativeCore.getString(6549));
        charMap.put(NativeCore.getString(6550), NativeCore.getString(6551));
        charMap.put(NativeCore.getString(6552), NativeCore.getString(6553));
        charMap.put(NativeCore.getString(6554), NativeCore.getString(6555));
        charMap.put(NativeCore.getString(6556), NativeCore.getString(6557));
        charMap.put(NativeCore.getString(6558), NativeCore.getString(6559));
        charMap.put(NativeCore.getString(6560), NativeCore.getString(6561));
        charMap.put(NativeCore.getString(6562), NativeCore.getString(6563));
        charMap.put(NativeCore.getString(6564), NativeCore.getString(6565));
        charMap.put(NativeCore.getString(6566), NativeCore.getString(6567));
        charMap.put(NativeCore.getString(6568), NativeCore.getString(6569));
        charMap.put(NativeCore.getString(6570), NativeCore.getString(6571));
        charMap.put(NativeCore.getString(6572), NativeCore.getString(6573));
        charMap.put(NativeCore.getString(6574), NativeCore.getString(6575));
        charMap.put(NativeCore.getString(6576), NativeCore.getString(6577));
        charMap.put(NativeCore.getString(6578), NativeCore.getString(6579));
        charMap.put(NativeCore.getString(6580), NativeCore.getString(6581));
        charMap.put(NativeCore.getString(6582), NativeCore.getString(6583));
        // The 97th insert passes the 96-entry threshold, doubling the table from 128 to 256 slots.
        charMap.put(NativeCore.getString(6584), NativeCore.getString(6585));
        charMap.put(NativeCore.getString(6586), NativeCore.getString(6587));
        charMap.put(NativeCore.getString(6588), NativeCore.getString(6589));
        charMap.put(NativeCore.getString(6590), NativeCore.getString(6591));
        charMap.put(NativeCore.getString(6592), NativeCore.getString(6593));
        charMap.put(NativeCore.getString(6594), NativeCore.getString(6595));
        charMap.put(NativeCore.getString(6596), NativeCore.getString(6597));
        charMap.put(NativeCore.getString(6598), NativeCore.getString(6599));
        charMap.put(NativeCore.getString(6600), NativeCore.getString(6601));
        charMap.put(NativeCore.getString(6602), NativeCore.getString(6603));
        charMap.put(NativeCore.getString(6604), NativeCore.getString(6605));
        charMap.put(NativeCore.getString(6606), NativeCore.getString(6607));
        charMap.put(NativeCore.getString(6608), NativeCore.getString(6609));
        charMap.put(NativeCore.getString(6610), NativeCore.getString(6611));
        charMap.put(NativeCore.getString(6612), NativeCore.getString(6613));
        charMap.put(NativeCore.getString(6614), NativeCore.getString(6615));
        charMap.put(NativeCore.getString(6616), NativeCore.getString(6617));
        charMap.put(NativeCore.getString(6618), NativeCore.getString(6619));
        charMap.put(NativeCore.getString(6620), NativeCore.getString(6621));
        charMap.put(NativeCore.getString(6622), NativeCore.getString(6623));
        charMap.put(NativeCore.getString(6624), NativeCore.getString(6625));
        charMap.put(NativeCore.getString(6626), NativeCore.getString(6627));
        charMap.put(NativeCore.getString(6628), NativeCore.getString(6629));
        charMap.put(NativeCore.getString(6630), NativeCore.getString(6631));
        charMap.put(NativeCore.getString(6632), NativeCore.getString(6633));
        charMap.put(NativeCore.getString(6634), NativeCore.getString(6635));
        charMap.put(NativeCore.getString(6636), NativeCore.getString(6637));
        charMap.put(NativeCore.getString(6638), NativeCore.getString(6639));
        // At this 125th pair the key id is 6392 + 2 × 124 = 6640, which matches the literal on
        // this line; the same arithmetic holds for every pair.
        charMap.put(NativeCore.getString(6640), NativeCore.getString(6641));
        charMap.put(NativeCore.getString(6642), NativeCore.getString(6643));
        charMap.put(NativeCore.getString(6644), NativeCore.getString(6645));
        charMap.put(NativeCore.getString(6646), NativeCore.getString(6647));
        charMap.put(NativeCore.getString(6648), NativeCore.getString(6649));
        charMap.put(NativeCore.getString(6650), NativeCore.getString(6651));
        charMap.put(NativeCore.getString(6652), NativeCore.getString(6653));
        charMap.put(NativeCore.getString(6654), NativeCore.getString(6655));
        charMap.put(NativeCore.getString(6656), NativeCore.getString(6657));
        charMap.put(NativeCore.getString(6658), NativeCore.getString(6659));
        charMap.put(NativeCore.getString(6660), NativeCore.getString(6661));
        charMap.put(NativeCore.getString(6662), NativeCore.getString(6663));
        charMap.put(NativeCore.getString(6664), NativeCore.getString(6665));
        charMap.put(NativeCore.getString(6666), NativeCore.getString(6667));
        charMap.put(NativeCore.getString(6668), NativeCore.getString(6669));
        charMap.put(NativeCore.getString(6670), NativeCore.getString(6671));
        charMap.put(NativeCore.getString(6672), NativeCore.getString(6673));
        charMap.put(NativeCore.getString(6674), NativeCore.getString(6675));
        charMap.put(NativeCore.getString(6676), NativeCore.getString(6677));
        charMap.put(NativeCore.getString(6678), NativeCore.getString(6679));
        charMap.put(NativeCore.getString(6680), NativeCore.getString(6681));
        charMap.put(NativeCore.getString(6682), NativeCore.getString(6683));
        charMap.put(NativeCore.getString(6684), NativeCore.getString(6685));
        charMap.put(NativeCore.getString(6686), NativeCore.getString(6687));
        charMap.put(NativeCore.getString(6688), NativeCore.getString(6689));
        charMap.put(NativeCore.getString(6690), NativeCore.getString(6691));
        charMap.put(NativeCore.getString(6692), NativeCore.getString(6693));
        charMap.put(NativeCore.getString(6694), NativeCore.getString(6695));
        charMap.put(NativeCore.getString(6696), NativeCore.getString(6697));
        charMap.put(NativeCore.getString(6698), NativeCore.getString(6699));
        charMap.put(NativeCore.getString(6700), NativeCore.getString(6701));
        charMap.put(NativeCore.getString(6702), NativeCore.getString(6703));
        charMap.put(NativeCore.getString(6704), NativeCore.getString(6705));
        charMap.put(NativeCore.getString(6706), NativeCore.getString(6707));
        charMap.put(NativeCore.getString(6708), NativeCore.getString(6709));
        charMap.put(NativeCore.getString(6710), NativeCore.getString(6711));
        charMap.put(NativeCore.getString(6712), NativeCore.getString(6713));
        charMap.put(NativeCore.getString(6714), NativeCore.getString(6715));
        charMap.put(NativeCore.getString(6716), NativeCore.getString(6717));
        charMap.put(NativeCore.getString(6718), NativeCore.getString(6719));
        charMap.put(NativeCore.getString(6720), NativeCore.getString(6721));
        charMap.put(NativeCore.getString(6722), NativeCore.getString(6723));
        charMap.put(NativeCore.getString(6724), NativeCore.getString(6725));
        charMap.put(NativeCore.getString(6726), NativeCore.getString(6727));
        charMap.put(NativeCore.getString(6728), NativeCore.getString(6729));
        charMap.put(NativeCore.getString(6730), NativeCore.getString(6731));
        charMap.put(NativeCore.getString(6732), NativeCore.getString(6733));
        charMap.put(NativeCore.getString(6734), NativeCore.getString(6735));
        charMap.put(NativeCore.getString(6736), NativeCore.getString(6737));
        charMap.put(NativeCore.getString(6738), NativeCore.getString(6739));
        charMap.put(NativeCore.getString(6740), NativeCore.getString(6741));
        charMap.put(NativeCore.getString(6742), NativeCore.getString(6743));
        charMap.put(NativeCore.getString(6744), NativeCore.getString(6745));
        charMap.put(NativeCore.getString(6746), NativeCore.getString(6747));
        charMap.put(NativeCore.getString(6748), NativeCore.getString(6749));
        charMap.put(NativeCore.getString(6750), NativeCore.getString(6751));
        charMap.put(NativeCore.getString(6752), NativeCore.getString(6753));
        charMap.put(NativeCore.getString(6754), NativeCore.getString(6755));
        charMap.put(NativeCore.getString(6756), NativeCore.getString(6757));
        charMap.put(NativeCore.getString(6758), NativeCore.getString(6759));
        charMap.put(NativeCore.getString(6760), NativeCore.getString(6761));
        charMap.put(NativeCore.getString(6762), NativeCore.getString(6763));
        charMap.put(NativeCore.getString(6764), NativeCore.getString(6765));
        charMap.put(NativeCore.getString(6766), NativeCore.getString(6767));
        charMap.put(NativeCore.getString(6768), NativeCore.getString(6769));
        charMap.put(NativeCore.getString(6770), NativeCore.getString(6771));
        charMap.put(NativeCore.getString(6772), NativeCore.getString(6773));
        charMap.put(NativeCore.getString(6774), NativeCore.getString(6775));
        // The 193rd insert passes the 192-entry threshold, doubling the table to 512 slots. With
        // distinct keys, the remaining 56 puts stay below the next threshold of 384, so no further
        // resize happens.
        charMap.put(NativeCore.getString(6776), NativeCore.getString(6777));
        charMap.put(NativeCore.getString(6778), NativeCore.getString(6779));
        charMap.put(NativeCore.getString(6780), NativeCore.getString(6781));
        charMap.put(NativeCore.getString(6782), NativeCore.getString(6783));
        charMap.put(NativeCore.getString(6784), NativeCore.getString(6785));
        charMap.put(NativeCore.getString(6786), NativeCore.getString(6787));
        charMap.put(NativeCore.getString(6788), NativeCore.getString(6789));
        charMap.put(NativeCore.getString(6790), NativeCore.getString(6791));
        charMap.put(NativeCore.getString(6792), NativeCore.getString(6793));
        charMap.put(NativeCore.getString(6794), NativeCore.getString(6795));
        charMap.put(NativeCore.getString(6796), NativeCore.getString(6797));
        charMap.put(NativeCore.getString(6798), NativeCore.getString(6799));
        charMap.put(NativeCore.getString(6800), NativeCore.getString(6801));
        charMap.put(NativeCore.getString(6802), NativeCore.getString(6803));
        charMap.put(NativeCore.getString(6804), NativeCore.getString(6805));
        charMap.put(NativeCore.getString(6806), NativeCore.getString(6807));
        charMap.put(NativeCore.getString(6808), NativeCore.getString(6809));
        charMap.put(NativeCore.getString(6810), NativeCore.getString(6811));
        charMap.put(NativeCore.getString(6812), NativeCore.getString(6813));
        charMap.put(NativeCore.getString(6814), NativeCore.getString(6815));
        charMap.put(NativeCore.getString(6816), NativeCore.getString(6817));
        charMap.put(NativeCore.getString(6818), NativeCore.getString(6819));
        charMap.put(NativeCore.getString(6820), NativeCore.getString(6821));
        charMap.put(NativeCore.getString(6822), NativeCore.getString(6823));
        charMap.put(NativeCore.getString(6824), NativeCore.getString(6825));
        charMap.put(NativeCore.getString(6826), NativeCore.getString(6827));
        charMap.put(NativeCore.getString(6828), NativeCore.getString(6829));
        charMap.put(NativeCore.getString(6830), NativeCore.getString(6831));
        charMap.put(NativeCore.getString(6832), NativeCore.getString(6833));
        charMap.put(NativeCore.getString(6834), NativeCore.getString(6835));
        charMap.put(NativeCore.getString(6836), NativeCore.getString(6837));
        charMap.put(NativeCore.getString(6838), NativeCore.getString(6839));
        charMap.put(NativeCore.getString(6840), NativeCore.getString(6841));
        charMap.put(NativeCore.getString(6842), NativeCore.getString(6843));
        charMap.put(NativeCore.getString(6844), NativeCore.getString(6845));
        charMap.put(NativeCore.getString(6846), NativeCore.getString(6847));
        charMap.put(NativeCore.getString(6848), NativeCore.getString(6849));
        charMap.put(NativeCore.getString(6850), NativeCore.getString(6851));
        charMap.put(NativeCore.getString(6852), NativeCore.getString(6853));
        charMap.put(NativeCore.getString(6854), NativeCore.getString(6855));
        charMap.put(NativeCore.getString(6856), NativeCore.getString(6857));
        charMap.put(NativeCore.getString(6858), NativeCore.getString(6859));
        charMap.put(NativeCore.getString(6860), NativeCore.getString(6861));
        charMap.put(NativeCore.getString(6862), NativeCore.getString(6863));
        charMap.put(NativeCore.getString(6864), NativeCore.getString(6865));
        charMap.put(NativeCore.getString(6866), NativeCore.getString(6867));
        charMap.put(NativeCore.getString(6868), NativeCore.getString(6869));
        charMap.put(NativeCore.getString(6870), NativeCore.getString(6871));
        charMap.put(NativeCore.getString(6872), NativeCore.getString(6873));
        charMap.put(NativeCore.getString(6874), NativeCore.getString(6875));
        charMap.put(NativeCore.getString(6876), NativeCore.getString(6877));
        charMap.put(NativeCore.getString(6878), NativeCore.getString(6879));
        charMap.put(NativeCore.getString(6880), NativeCore.getString(6881));
        charMap.put(NativeCore.getString(6882), NativeCore.getString(6883));
        charMap.put(NativeCore.getString(6884), NativeCore.getString(6885));
        charMap.put(NativeCore.getString(6886), NativeCore.getString(6887));
        // Last pair, using ids 6888 and 6889 and bringing the total to 249 puts. normalize uses id
        // 6890, the next id after this range.
        charMap.put(NativeCore.getString(6888), NativeCore.getString(6889));
    }

}
