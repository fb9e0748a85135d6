/*
 * Bridges JavaScript to native identity-check screens: face liveness, card capture and NFC
 * document reading. Each start method stores its Promise in mPromise and launches an activity with
 * a request code. The shared activity-event listener later settles that same promise from
 * onActivityResult, so only one pending request is tracked at a time. Liveness and card images are
 * encrypted with EPIDKit using the bio key and session key saved by the last liveness start call.
 * Results go back to JavaScript as JSON strings.
 */
package com.telvonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.telvonor.FaceLive.LiveEnActivity;
import com.telvonor.FaceLive.LiveMainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import nec.com.epassport.mrzreader.CaptureActivity;
import nec.com.epassport.mrzreader.Result;

import oiad.NativeCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zenlabex.epidkit.EPIDKit;

public class NECModule extends ReactContextBaseJavaModule {

    private String _url, _epidToken, _userToken;


    private static final int LIVENESS_REQUEST = 0;
    private static final int SCAN_CARD_REQUEST = 0;
    private static final int SCAN_CARD_FRONT = 0;
    private static final int SCAN_CARD_BACK = 0;
    private static final int SCAN_NFC = 0;

    private static final String TAG = null;
    /**
     * _bioKey and _sessionKey are set only by startLiveness and startLivenessEn and read by the
     * encrypting result branches. While they are null, the toString calls throw and the branch's
     * catch rejects the promise.
     */
    private String _bioKey, _sessionKey, _bioKeyId;

    /**
     * Holds the promise of the most recent start call. A new call overwrites it, so any earlier
     * pending request is no longer reachable from the result handler.
     */
    private Promise mPromise;

    /**
     * Opened once in the constructor and handed unchanged to every createSessionKey call; it stays
     * null if opening the asset failed.
     */
    private InputStream cert;
    /**
     * Raw bytes of the last front and back card images from request codes 1002 and 1003. They are
     * kept on the module after the result has been returned.
     */
    private byte[] imgCardFront, imgCardBack;
    private static final String E_ACTIVITY_DOES_NOT_EXIST =null;
    private JSONObject jsonResult;

    // field values are set by NativeCore
    static {
        NativeCore.initFields(NECModule.class, 34963, 34969);
    }

    private EncryptedRequestSender requestSender = new EncryptedRequestSender();
    public NECModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what routes the host activity's results into this module; without
        // it the stored promise would never be settled.
        reactContext.addActivityEventListener(mActivityEventListener);
        try {
            cert = reactContext.getAssets().open(NativeCore.getString(3699));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getName() {
        return NativeCore.getString(3704);
    }


    @ReactMethod
    public void createSessionKey(Promise promise) throws JSONException {

        // The EPIDKit result is returned to JavaScript as-is. A JSONException thrown while
        // creating it leaves the bridge method instead of rejecting the promise.
        String sessionKey = SessionKeyHelper.createSessionKey(cert);
        promise.resolve(sessionKey);
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            // Each key serves both to read a bundle extra and to name the matching output field,
            // for example the liveness text.
            String nfcTextKey = NativeCore.getString(2761);
            String livenessTextKey = NativeCore.getString(2762);
            String imageDataKey = NativeCore.getString(2763);
            String livenessImageKey = NativeCore.getString(2764);
            String nfcCodeKey = NativeCore.getString(2765);

            Bundle bundle;
            EPIDKit eidKit;
            // The bundle and a fresh EPIDKit are prepared before branching. If this step throws,
            // the error is only logged and the method returns without settling the promise.
            try {
                // Cancellation is checked before the general non-OK test, so it gets its own
                // rejection code. A screen that is closed may return no data Intent.
                if (resultCode == Activity.RESULT_CANCELED) {
                    mPromise.reject(NativeCore.getString(2766), "");
                    return;
                }
                if (resultCode != Activity.RESULT_OK) {
                    mPromise.reject(NativeCore.getString(2801), "");
                    return;
                }
                bundle = data.getExtras();
                eidKit = new EPIDKit();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            String cardImageKey = NativeCore.getString(2767);
            String cardJsonKey = NativeCore.getString(2768);
            String encryptedFieldKey = NativeCore.getString(2769);

            //0. get liveness result from module
            if (requestCode == 1000) {
                try {
                    // A null map makes forEach throw, which ends in the rejection at the bottom of
                    // this branch.
                    Map<String, byte[]> resources = ((MainApplication) getCurrentActivity().getApplication()).getResourceMap();
                    JSONObject jsonObj = new JSONObject();
                    JSONArray images = new JSONArray();
                    // An AtomicInteger is needed because the lambda can only capture effectively
                    // final locals. It counts every entry, including failed ones; with six
                    // entries, only those seen at counts 0 to 3 are encrypted, in the map's own
                    // iteration order.
                    AtomicInteger counter = new AtomicInteger();
                    resources.forEach((name, bytes) -> {
                        // only the first four entries are encrypted and added
                        if (counter.get() < 4) {
                            try {
                                JSONObject entry = new JSONObject();
                                // encryptData returns a JSON string, and only one field of it is
                                // kept. A failure on one entry is logged and skipped, leaving
                                // fewer images.
                                String encrypted = eidKit.encryptData(_bioKey.toString(), _sessionKey.toString(), bytes);
                                String value = new JSONObject(encrypted).getString(NativeCore.getString(2756));
                                entry.put(NativeCore.getString(2757), value);
                                entry.put(NativeCore.getString(2758), name);
                                entry.put(NativeCore.getString(2759), NativeCore.getString(2760));
                                images.put(entry);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        counter.getAndIncrement();
                    });

                    JSONObject faceObj = new JSONObject();
                    // The same raw frame bytes feed both the encrypted field and the unencrypted
                    // Base64 copy added below.
                    byte[] byteArray = bundle.getByteArray(livenessImageKey);
                    String resultStr = eidKit.encryptData(_bioKey.toString(), _sessionKey.toString(), byteArray);
                    faceObj.put(imageDataKey, new JSONObject(resultStr).getString(encryptedFieldKey));
                    faceObj.put(NativeCore.getString(2772), NativeCore.getString(2773));
                    faceObj.put(NativeCore.getString(2774), NativeCore.getString(2775));
                    images.put(faceObj);
                    jsonObj.put(imageDataKey, images);
                    jsonObj.put(livenessTextKey, bundle.getString(livenessTextKey));
                    // Base64.DEFAULT inserts a line break every 76 characters.
                    // This copy is not encrypted.
                    jsonObj.put(livenessImageKey, Base64.encodeToString(byteArray, Base64.DEFAULT));

                    //4. return result to Javascript
                    mPromise.resolve(jsonObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    mPromise.reject(NativeCore.getString(2801), e);
                }
                return;
            }else if (requestCode == 1002) {
                try {
                    // Front-card result: the card's own JSON from the bundle is extended with the
                    // encrypted front image, while the raw bytes are kept in imgCardFront.
                    String jsonDataStr = bundle.getString(cardJsonKey);
                    JSONObject jsonObj = new JSONObject(jsonDataStr);

                    imgCardFront = bundle.getByteArray(cardImageKey);

                    String resultStr = eidKit.encryptData(_bioKey.toString(), _sessionKey.toString(), imgCardFront);

                    //3. add card image to JSON file
                    JSONObject jsonObject = new JSONObject(resultStr);
                    String base64Card = jsonObject.getString(encryptedFieldKey);
                    jsonObj.put(NativeCore.getString(2770), base64Card);

                    //4. return result to Javascript
                    mPromise.resolve(jsonObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    mPromise.reject(NativeCore.getString(2801), e);
                }
                return;
            }else if (requestCode == 1003) {
                try {
                    // Back-card result, built the same way as the front card but stored in
                    // imgCardBack under its own output key.
                    String jsonDataStr = bundle.getString(cardJsonKey);
                    JSONObject jsonObj = new JSONObject(jsonDataStr);

                    imgCardBack = bundle.getByteArray(cardImageKey);

                    String resultStr = eidKit.encryptData(_bioKey.toString(), _sessionKey.toString(), imgCardBack);

                    //3. add card image to JSON file
                    JSONObject jsonObject = new JSONObject(resultStr);
                    String base64Card = jsonObject.getString(encryptedFieldKey);
                    jsonObj.put(NativeCore.getString(2771), base64Card);

                    //4. return result to Javascript
                    mPromise.resolve(jsonObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    mPromise.reject(NativeCore.getString(2801), e);
                }
                return;
            }else if (requestCode == 1010) {

                // NFC result from startNFC or startNFCBAC. When the code extra is present, the
                // reader ended with a code and message, which go straight to JavaScript. Otherwise
                // the chip data is read from the Result singleton.
                try {
                    JSONObject selObj = new JSONObject();
                    if (data.hasExtra(nfcCodeKey)) {
                        selObj.put(nfcCodeKey, bundle.getInt(nfcCodeKey));
                        selObj.put(nfcTextKey, bundle.getString(nfcTextKey));
                    } else {
                        // Base64.DEFAULT output contains line breaks, and a missing byte array
                        // here throws and rejects the whole result.
                        selObj.put(NativeCore.getString(2776), Base64.encodeToString(bundle.getByteArray(NativeCore.getString(2777)), Base64.DEFAULT));
                        selObj.put(NativeCore.getString(2778), bundle.getString(NativeCore.getString(2779)));

                        JSONObject rawObj = new JSONObject();
                        Result.getInstance();
                        Result.DG1 dg1 = Result.getInstance().getDg1();
                        // SOD and DG1 are required on this path: an exception from either rejects
                        // the result, unlike DG13 to DG15 below.
                        String sod = Base64.encodeToString(Result.getInstance().getSod().getEncodedSOD(), Base64.DEFAULT);
                        rawObj.put(NativeCore.getString(2780), sod);
                        String rawDg1 = Base64.encodeToString(dg1.getEncoded(), Base64.DEFAULT);
                        rawObj.put(NativeCore.getString(2781), rawDg1);
                        selObj.put(NativeCore.getString(2782), dg1.getPersonalNumber());
                        selObj.put(NativeCore.getString(2783), bundle.getString(NativeCore.getString(2784)));
                        selObj.put(NativeCore.getString(2785), bundle.getString(NativeCore.getString(2786)));
                        selObj.put(NativeCore.getString(2787), bundle.getString(NativeCore.getString(2788)));
                        selObj.put(NativeCore.getString(2789), bundle.getString(NativeCore.getString(2790)));
                        String faceBase64 = Base64.encodeToString(Result.getInstance().getDg2().getEncoded(), Base64.DEFAULT);
                        rawObj.put(NativeCore.getString(2791), faceBase64);

                        // DG13, DG14 and DG15 are each wrapped separately, so a group that cannot
                        // be read only leaves its key out of rawObj.
                        try {
                            String dg13 = Base64.encodeToString(Result.getInstance().getDg13().getEncoded(), Base64.DEFAULT);
                            rawObj.put(NativeCore.getString(2792), dg13);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String dg14 = Base64.encodeToString(Result.getInstance().getDg14().getEncoded(), Base64.DEFAULT);
                            rawObj.put(NativeCore.getString(2793), dg14);
                        } catch (Exception e) {
                            // ignored
                        }
                        try {
                            String dg15 = Base64.encodeToString(Result.getInstance().getDg15().getEncoded(), Base64.DEFAULT);
                            rawObj.put(NativeCore.getString(2794), dg15);
                        } catch (Exception e) {
                            // ignored
                        }
                        Result.ChipAuthentication chipAuthResultValue = Result.getInstance().getChipAuthentication();
                        String notDoneValue = NativeCore.getString(2795);
                        String failValue = NativeCore.getString(2796);
                        String successValue = NativeCore.getString(2797);
                        String chipAuthKey = NativeCore.getString(2798);
                        // Maps the three chip-authentication states to shared status strings; any
                        // other state leaves the key absent. Only the first test uses the cached
                        // value, while the later tests re-read the singleton.
                        if (chipAuthResultValue == Result.ChipAuthentication.Success) {
                            selObj.put(chipAuthKey, successValue);
                        } else if (Result.getInstance().getChipAuthentication() == Result.ChipAuthentication.Fail) {
                            selObj.put(chipAuthKey, failValue);
                        } else if (Result.getInstance().getChipAuthentication() == Result.ChipAuthentication.NotDone) {
                            selObj.put(chipAuthKey, notDoneValue);
                        }

                        // The data-group hash result is mapped to the same three status strings in
                        // the same way.
                        Result.DGHashVerifyResult dgHashVerifyResultValue = Result.getInstance().getDGHashVerifyResult();
                        String dgHashKey = NativeCore.getString(2799);
                        if (dgHashVerifyResultValue == Result.DGHashVerifyResult.Success) {
                            selObj.put(dgHashKey, successValue);
                        } else if (Result.getInstance().getDGHashVerifyResult() == Result.DGHashVerifyResult.Fail) {
                            selObj.put(dgHashKey, failValue);
                        } else if (Result.getInstance().getDGHashVerifyResult() == Result.DGHashVerifyResult.NotDone) {
                            selObj.put(dgHashKey, notDoneValue);
                        }
                        // The Base64 data groups are nested under a single key of the result
                        // object.
                        selObj.put(NativeCore.getString(2800), rawObj);
                    }

                    mPromise.resolve(selObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    mPromise.reject(NativeCore.getString(2801), e);
                }
                return;
            }
        }
    };

    @ReactMethod
    public void startLiveness(String bioKey, String sessionKey, Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(NativeCore.getString(3706), NativeCore.getString(3707));
            return;
        }

        // Store the promise to resolve/reject when the activity returns data
        mPromise = promise;

        _bioKey = bioKey;
        _sessionKey = sessionKey;

        try {
            Intent intent = new Intent(currentActivity, LiveMainActivity.class);
            currentActivity.startActivityForResult(intent, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            mPromise.reject(NativeCore.getString(3708), e);
            mPromise = null;
        }
    }


    @ReactMethod
    public void startLivenessEn(String bioKey, String sessionKey, Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(NativeCore.getString(3709), NativeCore.getString(3710));
            return;
        }

        // Store the promise to resolve/reject when the activity returns data
        mPromise = promise;

        _bioKey = bioKey;
        _sessionKey = sessionKey;

        try {
            Intent intent = new Intent(currentActivity, LiveEnActivity.class);
            currentActivity.startActivityForResult(intent, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            mPromise.reject(NativeCore.getString(3711), e);
            mPromise = null;
        }
    }

    @ReactMethod
    public void openDeepLink(String action, String extraValue) {
        Intent intent = new Intent(action);
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        intent.putExtra(NativeCore.getString(3705), extraValue);
        intent.setPackage(currentActivity.getApplicationContext().getPackageName());
        currentActivity.startActivity(intent);
    }


    @ReactMethod
    public void startNFC(
            String mrzInfo,
            Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(NativeCore.getString(3712), NativeCore.getString(3713));
            return;
        }
        mPromise = promise;
        try {
            Intent intent = new Intent(currentActivity, CaptureActivity.class);
            intent.putExtra(NativeCore.getString(3714), mrzInfo); 
            intent.putExtra(NativeCore.getString(3715), false);
            intent.putExtra(NativeCore.getString(3716), 180); 
            intent.putExtra(NativeCore.getString(3717), true); 
            intent.putExtra(NativeCore.getString(3718), true); 
            intent.putExtra(NativeCore.getString(3719), true); 
            currentActivity.startActivityForResult(intent, 1010);
        } catch (Exception e) {
            mPromise.reject(NativeCore.getString(3720), e);
            mPromise = null;
        }

    }

    @ReactMethod
    public void startNFCBAC(
        String documentNumber,
        String use_oversea,
        String mrzInfo,
        Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(NativeCore.getString(3721), NativeCore.getString(3722));
            return;
        }
        mPromise = promise;
        try {
            Intent intent = new Intent(currentActivity, CaptureActivity.class);
            intent.putExtra(NativeCore.getString(3723), documentNumber); 
            intent.putExtra(NativeCore.getString(3724), use_oversea);
            intent.putExtra(NativeCore.getString(3725), mrzInfo); 
            intent.putExtra(NativeCore.getString(3726), false);
            intent.putExtra(NativeCore.getString(3727), true);      
            intent.putExtra(NativeCore.getString(3728), 180);    
            intent.putExtra(NativeCore.getString(3729), true);
            intent.putExtra(NativeCore.getString(3730), true); 
            currentActivity.startActivityForResult(intent, 1010);
        } catch (Exception e) {
            mPromise.reject(NativeCore.getString(3731), e);
            mPromise = null;
        }

    }

    @ReactMethod
    public void checkBlueStack(Promise promise) {
        File bsLink = new File(NativeCore.getString(3700));
        String foundResult = NativeCore.getString(3701);
        if(bsLink.exists()){
            promise.resolve(foundResult);
        }

        File bsLibLink = new File(NativeCore.getString(3702));
        if(bsLibLink.exists()){
            promise.resolve(foundResult);
        }

        promise.resolve(NativeCore.getString(3703));  
    }

}
