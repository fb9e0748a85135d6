/*
 * Exercises NECModule.startNFC and how its result, with request code 1010, is handled through
 * ReactApplicationContext.onActivityResult. The cases are a cancel with no data, an error under
 * the reader's own extra names, and a success whose JSON joins the intent extras with the Result
 * singleton. Each case starts with a new Promise and a new startNFC call, so each assert reads
 * only the settlement of its own case.
 */
package com.telvonor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import nec.com.epassport.mrzreader.CaptureActivity;
import nec.com.epassport.mrzreader.R;
import nec.com.epassport.mrzreader.Result;
import oiad.NativeCore;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NECModuleNfcTest {
    /**
     * Field initialisers run in order before the constructor body, so the activity exists when the
     * context wraps it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ReactApplicationContext context = new ReactApplicationContext(activity);
    private final NECModule module;

    public NECModuleNfcTest() {
        // The host is resumed before the module is made, so the module has a current activity to
        // start the reader from.
        context.onHostResume(activity);
        module = new NECModule(context);
    }

    @Test
    public void startNfcOpensTheReaderAndSettlesWithTheChipJson() throws Exception {
        Promise promise = new Promise();
        module.startNFC("123456789012", promise);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1010, started.requestCode);
        // The twelve-digit argument reaches the reader unchanged, under getString(3714).
        assertEquals("123456789012", started.intent.getStringExtra(NativeCore.getString(3714)));

        // The reader's close button cancels with no result Intent.
        context.onActivityResult(activity, 1010, Activity.RESULT_CANCELED, null);
        // A null result intent rejects with getString(2766).
        assertEquals(NativeCore.getString(2766), promise.code);

        // An error as the reader returns it: its extra names come from the reader's resources and
        // must equal the module's hidden keys, so the module does not see the error, cannot read
        // the chip data and rejects.
        promise = new Promise();
        module.startNFC("123456789012", promise);
        // Error code 2011 and message "licence" go under the extra names from the reader's own
        // string resources.
        Intent error = new Intent().putExtra(activity.getString(R.string.errorCode), 2011)
                .putExtra(activity.getString(R.string.errorMessage), "licence");
        context.onActivityResult(activity, 1010, Activity.RESULT_OK, error);
        // A result with no chip data rejects with getString(2801).
        assertEquals(NativeCore.getString(2801), promise.code);

        // With extras under the module's keys, the JSON joins them with the chip data in Result.
        promise = new Promise();
        module.startNFC("123456789012", promise);
        // Clearing the static Result first means getInstance gives one with no earlier chip data,
        // which the next lines fill.
        Result.setInstance(null);
        Result result = Result.getInstance();
        // The SOD bytes {1, 2} come back Base64-encoded as "AQI=" in the assert at the end.
        result.getSod().setEncodedSOD(new byte[]{1, 2});
        result.getDg1().setEncoded(new byte[]{3});
        result.getDg1().setPersonalNumber("1234567890121");
        result.getDg2().setEncoded(new byte[]{4});
        result.setChipAuthentication(Result.ChipAuthentication.Success);
        // A byte array and a surname under the module's own extra keys; the surname must appear in
        // the JSON.
        Intent data = new Intent().putExtra(NativeCore.getString(2777), new byte[]{5})
                .putExtra(NativeCore.getString(2779), "ERIKSSON");
        context.onActivityResult(activity, 1010, Activity.RESULT_OK, data);
        // On success the Promise resolves with the JSON as a String.
        JSONObject json = new JSONObject((String) promise.value);
        // The personal number comes from the DG1 in Result, not from the intent.
        assertEquals("1234567890121", json.getString(NativeCore.getString(2782)));
        assertEquals("ERIKSSON", json.getString(NativeCore.getString(2778)));
        // With chip authentication set to Success, the value under getString(2798) is
        // getString(2797).
        assertEquals(NativeCore.getString(2797), json.getString(NativeCore.getString(2798)));
        assertEquals(NativeCore.getString(2795), json.getString(NativeCore.getString(2799)));
        // trim drops any line break that the Base64 encoding adds at the end.
        assertEquals("AQI=", json.getJSONObject(NativeCore.getString(2800)).getString(NativeCore.getString(2780)).trim());
    }
}
