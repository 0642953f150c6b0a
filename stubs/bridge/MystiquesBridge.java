package bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payments SDK's device helper that JBridge is handed. Stored keys, digests,
 * permission state, package name, airplane mode, network and accessibility state and the launch
 * intent's data are computed for real with the JDK or one Android call. Device and bank actions
 * (contacts, SMS, calls, keystore and RSA keys, root check, FCM, store, TTS, geocoding, gallery and
 * HTML views, intents) are not here: their calls do nothing, and those with a promise reject it
 * with {@link #UNAVAILABLE}.
 */
public class MystiquesBridge {

    public static final String UNAVAILABLE = "UNAVAILABLE";

    private final Context context;
    private final SharedPreferences preferences;

    public MystiquesBridge(Context context) {
        this.context = context;
        // The same file JBridge.removeActionItemsPayloadOfType writes to, under its hidden name.
        this.preferences = context.getSharedPreferences(protect.StringLookup.get(15517), Context.MODE_PRIVATE);
    }

    public String getKey(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clearPreferences() {
        preferences.edit().clear().apply();
    }

    public String getSha256MessageDigestInHex(String data) {
        return Digests.sha256Hex(data);
    }

    /** HMAC-SHA256 of the sub-seed and version, keyed by the seed, in hex. */
    public String getHMACDigest(String seed, String subSeed, String version) {
        return Digests.hmacSha256Hex(seed, subSeed + version);
    }

    public boolean isPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void checkPermissions(String[] permissions, Promise promise) {
        promise.resolve(isPermissionGranted(permissions));
    }

    /** Asking the user needs an activity's dialog: it resolves with the current state. */
    public void requestPermissions(String[] permissions, String rationale, Promise promise) {
        checkPermissions(permissions, promise);
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getApplicationDetails() {
        try {
            return new JSONObject().put("packageName", context.getPackageName())
                    .put("versionName", context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName).toString();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDeviceDetails() {
        try {
            return new JSONObject().put("manufacturer", Build.MANUFACTURER).put("model", Build.MODEL)
                    .put("sdk", Build.VERSION.SDK_INT).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isAirplaneModeOn() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean accessibilityEnable() {
        return ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
    }

    public boolean isSimSupport() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** The data the current activity was opened with (a {@code upi://} link), or null. */
    public String getIntentData() {
        Activity activity = ((ReactApplicationContext) context).getCurrentActivity();
        Uri data = activity == null ? null : activity.getIntent().getData();
        return data == null ? null : data.toString();
    }

    public String getSIMOperators() {
        return "[]";
    }

    public String readContactEfficient() {
        return "[]";
    }

    public String readContact(int offset, int maxLimit) {
        return "[]";
    }

    public String readContactWithPagination(int offset, int total, int count, String order, String filter) {
        return "[]";
    }

    public String saveHTMLCode(String htmlCode, String baseUrl) {
        return null;
    }

    public void checkRooted(Context context, Promise promise) {
        unavailable(promise);
    }

    public void clearAesGcmKeys(Promise promise) {
        unavailable(promise);
    }

    public void clearRsaKeys(Promise promise) {
        unavailable(promise);
    }

    public void verifyKeystoreExpiry(Promise promise) {
        unavailable(promise);
    }

    public void verifyRsaKeyExpiry(Promise promise) {
        unavailable(promise);
    }

    public void coordinatesConvertIntoAddress(String coordinate, String key, Promise promise) {
        unavailable(promise);
    }

    public void getFCMToken(Promise promise) {
        unavailable(promise);
    }

    public void fetchNetworkSpeed(Promise promise) {
        unavailable(promise);
    }

    public void readSms(String type, String max, String filter, Promise promise) {
        unavailable(promise);
    }

    public void sendSms(String message, String[] numbers, String order, Promise promise) {
        unavailable(promise);
    }

    public void startCall(String contactNumber, String simSlot, Promise promise) {
        unavailable(promise);
    }

    private static void unavailable(Promise promise) {
        promise.reject(UNAVAILABLE, UNAVAILABLE);
    }

    public void closeApp() {
    }

    public void disableIntentActivity() {
    }

    public void enableIntentActivity() {
    }

    public void forceUpdate() {
    }

    public void openGallery(String imageUri) {
    }

    public void registerSmsReceiver(String orderId) {
    }

    public void unregisterSmsReceiver() {
    }

    public void unregisterReceiver() {
    }

    public void restart() {
    }

    public void sendMerchantResponseIntent(String data) {
    }

    public void showPaymentReminderScreen(String data) {
    }

    public void speakText(String data) {
    }

    public void viewHtml(String html) {
    }

    public void viewHtmlFile(Uri file) {
    }
}
