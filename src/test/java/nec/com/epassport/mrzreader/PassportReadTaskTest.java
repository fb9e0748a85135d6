package nec.com.epassport.mrzreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.nfc.tech.IsoDep;

import java.security.MessageDigest;

import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowIsoDep;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestChip.class)
public class PassportReadTaskTest {
    private CaptureActivity activity;

    @Before
    public void setUp() throws Exception {
        TestChip.issue("SHA-256");
        activity = Robolectric.buildActivity(CaptureActivity.class).get();
        Result.setInstance(null);
    }

    private PassportReadTask task(IsoDep isoDep) {
        return new PassportReadTask(activity, isoDep, new BACKey("L898902C3", "740812", "120415"), null);
    }

    @Test
    public void readsComAndSodThenStopsAtTheHiddenIssuerNameFormat() throws Exception {
        // A chip open to plain reads: no access control is needed, COM and SOD are read and
        // parsed. The issuer name is then asked for in the hidden format ISO_FORMAT, whose
        // placeholder names no X.500 format, so the read is reported as an invalid card; that
        // report stops at the message id, which the stand-in leaves 0.
        PassportReadTask task = task(ShadowIsoDep.newInstance());
        assertThrows(Resources.NotFoundException.class, task::doInBackground);

        assertArrayEquals(new int[]{0x61}, task.comFile.getTagList());
        byte[] dg1 = TestChip.files.get(PassportService.EF_DG1);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(dg1),
                activity.sodFile.getDataGroupHashes().get(1));
        assertTrue(activity.sodFile.getIssuerX500Principal().getName().contains("CN=Document Signer"));
        assertNull(activity.rawDataLine1);
    }

    @Test
    public void chipRefusalsReachTheirReports() {
        // Plain reads are refused, so BAC runs; the chip refuses the key with 6985, which marks
        // the tag as done before the report looks up its hidden message id.
        TestChip.bacRequired = true;
        TestChip.authSw = 0x6985;
        assertThrows(Resources.NotFoundException.class, task(ShadowIsoDep.newInstance())::doInBackground);
        assertTrue(activity.nfcTagBusy);

        // 6300 from the chip leads to the no-information toast, whose text id is hidden as well.
        activity.nfcTagBusy = false;
        TestChip.authSw = 0x6300;
        assertThrows(Resources.NotFoundException.class, task(ShadowIsoDep.newInstance())::doInBackground);
        assertTrue(!activity.nfcTagBusy);
        // The read is over, so the card connection is released.
        assertTrue(!activity.cardService.isOpen());

        // A tag without IsoDep is an invalid card.
        assertThrows(Resources.NotFoundException.class, task(null)::doInBackground);
    }
}
