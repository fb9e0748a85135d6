/*
 * Checks PassportUtils against the documents that TestChip.issue makes and against a bitmap made
 * in the test. The hash test runs once with SHA-256 and once with SHA-1. Each time computeHashPair
 * must match DG1 to its SOD hash, and must fail once one bit of DG1 is flipped. The second test
 * decodes a JPEG portrait and maps COM tags to data group numbers.
 */
package nec.com.epassport.mrzreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.jmrtd.lds.SODFile;
import org.jmrtd.PassportService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassportUtilsTest {

    @Test
    public void dataGroupHashesAreCheckedWithEachDocumentsDigest() throws Exception {
        // A SHA-256 document, then a SHA-1 one: the second must be hashed with SHA-1, not with
        // the digest kept from the first.
        for (String digest : new String[]{"SHA-256", "SHA-1"}) {
            TestChip.issue(digest);
            byte[] dg1 = TestChip.files.get(PassportService.EF_DG1);
            SODFile sod = new SODFile(new ByteArrayInputStream(TestChip.files.get(PassportService.EF_SOD)));
            assertTrue(digest, PassportUtils.computeHashPair(sod.getDataGroupHashes().get(1), dg1, sod).matches());
            byte[] altered = Arrays.copyOf(dg1, dg1.length);
            // Flipping the low bit of the last byte changes the data but not its length, so only
            // the hash comparison can fail.
            altered[altered.length - 1] ^= 1;
            assertTrue(!PassportUtils.computeHashPair(sod.getDataGroupHashes().get(1), altered, sod).matches());
        }
    }

    @Test
    public void decodesJpegPortraitsAndListsDataGroups() {
        Bitmap face = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Bitmap decoded = PassportUtils.decodeImage(RuntimeEnvironment.getApplication(), "image/jpeg",
                new ByteArrayInputStream(jpeg.toByteArray()));
        assertEquals(40, decoded.getHeight());
        // In ICAO 9303, 0x61, 0x75 and 0x6E are the tags of DG1, DG2 and DG14, and the result
        // keeps the input order.
        assertEquals(Arrays.asList(1, 2, 14), PassportUtils.tagsToDataGroupNumbers(new int[]{0x61, 0x75, 0x6E}));
    }
}
