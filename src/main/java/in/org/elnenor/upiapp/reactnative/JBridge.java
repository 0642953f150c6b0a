/*
 * Exposes native Android features and two payment-side helpers to the React Native JavaScript
 * layer as @ReactMethod calls, some answering through a Promise and some fire-and-forget. Most
 * methods pass their arguments to MystiquesBridge (device, contacts, SMS, stored keys,
 * permissions, intents) or to NpciCljsInterface (credential, challenge, HMAC and UPI Lite calls)
 * and return the result through the Promise. A smaller set works directly with Android APIs for
 * NFC, notifications, MediaStore files, settings screens, sound playback and the ambient-light
 * sensor. State shared across calls is the React context, the two injected bridges, the light
 * sensor handle and the current MediaPlayer. Events reach JavaScript in two ways: sensor readings
 * through NpciCljsInterface.emitEvent and state strings through updateReactEmiterState.
 */
package in.org.elnenor.upiapp.reactnative;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import logging.AppLog;

import bridge.NpciCljsInterface;
import bridge.Logger2;
import bridge.MystiquesBridge;

import in.org.elnenor.upiapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import protect.HostActivity;
import protect.StringLookup;
import protect.ClassInitializer;

import crypto.AesCipher;

/**
 * The class implements SensorEventListener so the module itself receives light-sensor callbacks
 * once startLightSensor registers it.
 */
@ReactModule(name = "JBridge")
public class JBridge extends ReactContextBaseJavaModule implements SensorEventListener {

    public static final String UPDATE_MYSTIQUE_STATE_EVENT = null;
    public static final String JBRIDGE_MODULE = null;

    /**
     * Held for the module's lifetime so that stopLightSensor unregisters the same listener that
     * startLightSensor registered.
     */
    private final SensorManager mSensorManager;
    /**
     * Null on devices without an ambient light sensor, and then startLightSensor and
     * stopLightSensor both return at once.
     */
    private final Sensor mSensorLight;
    /**
     * Receives the forwarded device, contact, SMS, key-store, permission and app-level calls.
     */
    private final MystiquesBridge mystiquesJBridge;
    /**
     * Receives the credential, challenge, HMAC and UPI Lite calls, and also emits the light-sensor
     * events to JavaScript.
     */
    private NpciCljsInterface npcicljsInterface;
    private ReactApplicationContext reactContext;
    /**
     * Holds the success-sound player; playSuccessSound replaces it, and stopPlaying or the
     * completion listener releases it and sets it back to null.
     */
    private MediaPlayer mediaPlayer;

    // One-time class setup
    static {
        // Runs once when the class is loaded, before the constructor or any static member of this
        // class is used.
        ClassInitializer.init(JBridge.class, 442);
    }

    public JBridge(ReactApplicationContext reactContext, final MystiquesBridge mystiquesJBridge, NpciCljsInterface npcicljsInterface) {
        super(reactContext);
        this.reactContext = reactContext;
        this.mystiquesJBridge = mystiquesJBridge;
        this.npcicljsInterface = npcicljsInterface;
        // The looked-up service name is cast to SensorManager; getDefaultSensor then returns null
        // when the device has no light sensor, which the sensor methods check before use.
        mSensorManager = (SensorManager) reactContext.getSystemService(StringLookup.get(15472));
        mSensorLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    @ReactMethod
    private void checkStoragePermission(Promise promise) {
        // From API 30 the answer is whether all-files access is granted at this moment; the user
        // grants it through the screen opened by askForScopeStoragePermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean write = Environment.isExternalStorageManager();
            promise.resolve(write);
        } else {
            // Below API 30 there is no all-files access to grant (askForScopeStoragePermission
            // opens nothing there).
            promise.resolve(true);
        }
    }

    @ReactMethod
    private void googlePlayServiceAvailable(Promise promise) {
        // Only ConnectionResult.SUCCESS counts as available; any other status from
        // GoogleApiAvailability, such as a missing or outdated Play services, gives false.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.reactContext) == ConnectionResult.SUCCESS) promise.resolve(true);
        promise.resolve(false);
    }

    @Override
    public String getName() {
        return StringLookup.get(15495);
    }

    /**
     * Compares the given class name with each running service that ActivityManager reports. On
     * current Android versions getRunningServices lists only this app's own services. Any
     * exception while querying is logged and the method reports false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                manager = (ActivityManager) this.reactContext.getSystemService(StringLookup.get(15473));
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service
                        .getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLog.error(StringLookup.get(15474), e.getMessage());
        }

        return false;
    }

    @ReactMethod
    public void getActionItemsPayloadNotifications(Promise promise) {
        promise.resolve(mystiquesJBridge.getKey(StringLookup.get(15486), null));
    }

    @ReactMethod
    public void getAllMobileContacts(Promise promise) {
        // A fresh single-thread executor per call keeps the full contact read off the thread that
        // runs native module methods. The shutdown in finally lets the executor's thread end once
        // this one task is done, whether the read succeeded or threw.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                promise.resolve(mystiquesJBridge.readContactEfficient());
            } catch (Exception e) {
                promise.reject(StringLookup.get(15475), e.getMessage());
            } finally {
                executor.shutdown();
            }
        });

    }

    @ReactMethod()
    public void logInfo(String cc, String msg) {
        // logInfo and logError make the same Logger2 call, so the level chosen on the JavaScript
        // side is not passed on.
        Logger2.getInstance().log(cc, msg);
    }

    @ReactMethod
    public void logError(String cc, String msg) {
        Logger2.getInstance().log(cc, msg);
    }

    /**
     * Does nothing when no player exists; otherwise it stops and releases the player and clears
     * the field, so the next playSuccessSound starts from null.
     */
    private void stopPlaying() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            AppLog.error(StringLookup.get(15476), e.getMessage());
        }
    }

    @ReactMethod
    public void AESDecrypt(String encryptedTxn, String passPhrase, Promise promise) {
        try {
            // Any exception thrown by AesCipher rejects the promise with that exception, so it
            // never escapes the bridge call.
            promise.resolve(AesCipher.decrypt(encryptedTxn, passPhrase));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void AESEncrypt(String plainTxn, String passPhrase, Promise promise) {
        try {
            // Same as AESDecrypt: any exception from AesCipher rejects the promise.
            promise.resolve(AesCipher.encrypt(plainTxn, passPhrase));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void arePermissionsGranted(ReadableArray permissions, Promise promise) {
        // The JavaScript array must hold only strings, because toArray into a String[] throws
        // ArrayStoreException on any other element type, such as a number. The bridge settles the
        // promise inside checkPermissions.
        ArrayList<Object> objects = permissions.toArrayList();
        String[] permissionStrings = objects.toArray(new String[objects.size()]);
        mystiquesJBridge.checkPermissions(permissionStrings, promise);
    }


    /**
     * Opens the per-app all-files access settings screen. The intent targets this package through
     * a URI built from a looked-up scheme and the package name. Request code 2296 identifies this
     * request when the result comes back through the activity's result callbacks.
     */
    public void askAndroid11StoragePermission(Context context) {
        Intent intent = new Intent(StringLookup.get(15477));
        String packageName = this.reactContext.getPackageName();
        intent.setData(Uri.fromParts(StringLookup.get(15478), packageName, null));
        this.reactContext.startActivityForResult(intent, 2296, null);
    }

    @ReactMethod
    public void askForScopeStoragePermission() {
        // Opens the settings screen only on API 30 and above, and only while all-files access is
        // missing; otherwise nothing happens. No result is returned to JavaScript either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean write = Environment.isExternalStorageManager();
            {
                if (!write) {
                    askAndroid11StoragePermission(this.reactContext);
                }
            }
        }
    }


    @ReactMethod
    public void askPermissions(ReadableArray requestedPermissions, Promise promise) {
        // Every element must be a string, as in arePermissionsGranted. The second argument goes as
        // null, and the outcome reaches JavaScript through the promise passed to
        // requestPermissions.
        ArrayList<Object> objects = requestedPermissions.toArrayList();
        String[] permissionsArray = objects.toArray(new String[objects.size()]);
        this.mystiquesJBridge.requestPermissions(permissionsArray, null, promise);
    }


    @ReactMethod()
    public void calculateRupeesForSFF(String sffCount, String interestRate, String listKeysVersionString, Promise promise) {
        // Computes (version + version × rate ÷ divisor) × count with BigDecimal, where the divisor
        // comes from a looked-up string; for example, with version 2, rate 0 and count 3 the
        // result is numerically 6. All three inputs must be decimal strings, because otherwise the
        // BigDecimal constructor throws NumberFormatException. The divide call has no MathContext,
        // so it throws ArithmeticException when rate ÷ divisor has no exact decimal expansion.
        BigDecimal listKeysVersion = new BigDecimal(listKeysVersionString);
        String result = listKeysVersion
                .add(listKeysVersion.multiply(new BigDecimal(interestRate).divide(new BigDecimal(StringLookup.get(15479)))))
                .multiply(new BigDecimal(sffCount)).toString();
        promise.resolve(result);
    }

    @ReactMethod
    public void checkDeviceRootedOrNot(Promise promise) {
        this.mystiquesJBridge.checkRooted(this.reactContext, promise);
    }

    @ReactMethod()
    public void clGenerateRandomNumber(Promise promise) {
        promise.resolve(npcicljsInterface.generateRandomNumber());
    }

    @ReactMethod()
    public void clearAesGcmKeys(Promise promise) {
        this.mystiquesJBridge.clearAesGcmKeys(promise);
    }


    @ReactMethod
    public void clearCustomNotifications() {
        // Clears by storing null through setKey rather than calling removeKey.
        this.mystiquesJBridge.setKey(StringLookup.get(15480), null);
    }

    @ReactMethod
    public void clearDelegateApproveTransactionNotifications() {
        // Clears the same way, by writing null through setKey under its own looked-up key.
        this.mystiquesJBridge.setKey(StringLookup.get(15481), null);
    }

    @ReactMethod
    public void clearIntentData() {
        HostActivity hostActivity = (HostActivity) this.reactContext.getCurrentActivity();
        // requireNonNull turns a missing current activity into a NullPointerException here, and
        // the cast assumes that activity is a HostActivity.
        Objects.requireNonNull(hostActivity).clearIntent();
    }

    @ReactMethod
    public void clearPreferences() {
        this.mystiquesJBridge.clearPreferences();
    }

    @ReactMethod
    public void clearRSAKeys(Promise promise) {
        this.mystiquesJBridge.clearRsaKeys(promise);
    }

    @ReactMethod
    public void clearTrayNotificationById(String trayIds, Promise promise) {
        try {
            // trayIds is a JSON array string such as ["12","40"], which cancels notifications 12
            // and 40 in that order. A JSON syntax error is logged and the promise still resolves
            // with the looked-up string, and any ids cancelled before the error stay cancelled.
            // Integer.parseInt throws NumberFormatException for a non-numeric entry, and this
            // catch does not handle it.
            JSONArray jsonArrayTrayIds = new JSONArray(trayIds);
            for (int trayIdsIndex = 0; trayIdsIndex < jsonArrayTrayIds.length(); trayIdsIndex++) {
                int notificationId = Integer.parseInt(jsonArrayTrayIds.getString(trayIdsIndex));
                NotificationManager notificationManager = (NotificationManager) this.reactContext.getSystemService(StringLookup.get(15482));
                notificationManager.cancel(notificationId);
            }
        } catch (JSONException e) {
            AppLog.error(StringLookup.get(15483), e.getMessage());
        }
        promise.resolve(StringLookup.get(15484));
    }

    @ReactMethod
    public void closeApp() {
        this.mystiquesJBridge.closeApp();
    }

    @ReactMethod
    public void coordinatesConvertIntoAddress(String cordinate, String key, Promise promise) {
        this.mystiquesJBridge.coordinatesConvertIntoAddress(cordinate, key, promise);
    }

    @ReactMethod
    public void currentTarget(Promise promise) {
        promise.resolve(StringLookup.get(15485));
    }

    @ReactMethod
    public void decodeNPCIXmlKeys(String data, Promise promise) {
        try {
            // Only UnsupportedEncodingException is caught here, and it rejects the promise with
            // that exception.
            promise.resolve(npcicljsInterface.decodeNPCIXmlKeys(data));
        } catch (UnsupportedEncodingException e) {
            promise.reject(e);
        }

    }


    @ReactMethod
    public void disableIntentActivity() {
        this.mystiquesJBridge.disableIntentActivity();
    }

    @ReactMethod
    public void disablePayerMode() {
        // getDefaultAdapter returns null on devices without NFC. Reader mode is turned off for the
        // current activity only when an adapter exists and is enabled.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(reactContext);
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableReaderMode(getCurrentActivity());
        }
    }

    @ReactMethod
    public void enableIntentActivity() {
        this.mystiquesJBridge.enableIntentActivity();
    }

    @ReactMethod
    public void enableWidgetAndShortcuts() {
        HostActivity hostActivity = (HostActivity) this.reactContext.getCurrentActivity();
        // Assumes the current activity exists and is a HostActivity; with no activity the call
        // throws NullPointerException.
        hostActivity.enableWidgetsAndShortcuts();
    }

    @ReactMethod
    public void executeResendOtp(String credsAllow) {
        npcicljsInterface.executeResendOtp(credsAllow);
    }


    @ReactMethod
    public void getAndroidSdkVersion(Promise promise) {
        // Resolves the platform API level as a number, for example 33 on Android 13.
        promise.resolve(Build.VERSION.SDK_INT);
    }

    @ReactMethod
    public void getAppHash(Promise promise) {
        try {
            // Resolves true only when the current HostActivity reports a valid app hash. A
            // NoSuchAlgorithmException from that check resolves false.
            HostActivity hostActivity = (HostActivity) this.reactContext.getCurrentActivity();
            if (hostActivity.isAppHashValid()) promise.resolve(true);
        } catch (NoSuchAlgorithmException e) {
            promise.resolve(false);
        }
        promise.resolve(false);
    }

    @ReactMethod
    public void getAppVersion(Promise promise) {
        promise.resolve(StringLookup.get(15487));
    }

    @ReactMethod
    public void getApplicationDetails(Promise promise) {
        promise.resolve(this.mystiquesJBridge.getApplicationDetails());
    }

    @ReactMethod
    public void getBuildNumber(Promise promise) {
        // This is the same number as getVersionCode, but sent to JavaScript as a string instead of
        // a number.
        promise.resolve(String.valueOf(257000071));
    }

    @ReactMethod
    public void getChallenge(String mobileId, String credAllow, String reqChallengeData, Promise promise) {
        this.npcicljsInterface.getChallenge(mobileId, credAllow, null, promise);
    }

    @ReactMethod
    public void getClCurrentSubVersion(Promise promise) {
        promise.resolve(StringLookup.get(15488));
    }

    @ReactMethod
    public void getClCurrentVersion(Promise promise) {
        promise.resolve(StringLookup.get(15489));
    }


    @ReactMethod
    public void getCredentials(String upiInstance, String credAllow, String otpEncryptKeyIndex, String pin, String action, String mobileId, String newPin, String reqChallengeData, Promise promise) {
        // The eight JavaScript strings pass through in order, with an extra null placed before the
        // promise.
        this.npcicljsInterface.getCredentials(upiInstance, credAllow, otpEncryptKeyIndex, pin, action, mobileId, newPin, reqChallengeData, null, promise);
    }

    @ReactMethod
    public void getCredentialsForSetMpin(String verifyOtpCredAllow, String verifyOtpOtpEncryptKeyIndex, String verifyMpinCredAllow, String verifyExistingPinOtpEncryptKeyIndex, String verifyMpinPin, String verifyMpinAction, String verifyMpinMobileId, String verifyMpinReqChallengeData, Promise promise) {
        // Besides forwarding the eight strings in order, this passes null and the React context
        // ahead of the promise.
        this.npcicljsInterface.getCredentialsForSetMpin(verifyOtpCredAllow, verifyOtpOtpEncryptKeyIndex, verifyMpinCredAllow, verifyExistingPinOtpEncryptKeyIndex, verifyMpinPin, verifyMpinAction, verifyMpinMobileId, verifyMpinReqChallengeData, null, this.reactContext, promise);
    }


    @ReactMethod
    public void getCustomNotifications(Promise promise) {
        promise.resolve(this.mystiquesJBridge.getKey(StringLookup.get(15490), null));
    }

    @ReactMethod
    public void getDelegateApproveTransactionNotifications(Promise promise) {
        promise.resolve(this.mystiquesJBridge.getKey(StringLookup.get(15491), null));
    }

    @ReactMethod
    public void getDeviceDetails(Promise promise) {
        promise.resolve(this.mystiquesJBridge.getDeviceDetails());
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve(this.mystiquesJBridge.getDeviceId());
    }

    @ReactMethod
    public void getEnvironment(Promise promise) {
        promise.resolve(StringLookup.get(15492));
    }

    @ReactMethod
    public void getFCMToken(Promise promise) {
        this.mystiquesJBridge.getFCMToken(promise);
    }


    @ReactMethod
    public void getHMACDigest(String seed, String subSeed, String version, Promise promise) {
        promise.resolve(this.mystiquesJBridge.getHMACDigest(seed, subSeed, version));
    }

    @ReactMethod
    public void getIntentData(Promise promise) {
        String intentData = this.mystiquesJBridge.getIntentData();
        // A null intent value is replaced with a looked-up fallback string before resolving.
        if (intentData == null) {
            promise.resolve(StringLookup.get(15493));
            return;
        }
        promise.resolve(intentData);
    }

    @ReactMethod
    public void getKey(String algorithm, String key, Promise promise) {
        promise.resolve(this.mystiquesJBridge.getKey(algorithm, key));
    }

    @ReactMethod
    public void getListKeysVersion(Promise promise) {
        this.npcicljsInterface.getListKeysVersion(StringLookup.get(15494), promise);
    }

    @ReactMethod
    public void getMobileContacts(int offset, int maxLimit, Promise promise) {
        try {
            promise.resolve(this.mystiquesJBridge.readContact(offset, maxLimit));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod()
    public void getMobileContactsByPagination(final int offset, final int total, final int count,
                                              final String order, final String filter, Promise promise) {
        try {
            // All five paging arguments pass through unchanged, and any exception from the read
            // rejects the promise.
            promise.resolve(this.mystiquesJBridge.readContactWithPagination(offset, total, count, order, filter));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod()
    public void getNetworkSpeed(Promise promise) {
        this.mystiquesJBridge.fetchNetworkSpeed(promise);
    }

    @ReactMethod
    public void getPackageName(Promise promise) {
        promise.resolve(this.mystiquesJBridge.getPackageName());
    }

    @ReactMethod
    public void getSIMOperators(Promise promise) {
        promise.resolve(this.mystiquesJBridge.getSIMOperators());
    }

    @ReactMethod
    public void getSha256MessageDigestInHex(String data, Promise promise) {
        promise.resolve(this.mystiquesJBridge.getSha256MessageDigestInHex(data));
    }


    @ReactMethod
    public void getUPILiteBalance(String verifyOtpEncryptKeyIndex, String verifyOtpOtpHash, String verifyOtpCredAllow, Promise promise) {
        this.npcicljsInterface.getUPILiteBalance(verifyOtpEncryptKeyIndex, verifyOtpOtpHash, verifyOtpCredAllow, StringLookup.get(15496), promise);
    }

    @ReactMethod()
    public void getVersionCode(Promise promise) {
        // Same number as getBuildNumber, but resolved as an int.
        promise.resolve(257000071);
    }

    @ReactMethod
    public void isAccessibilityModeOn(Promise promise) {
        promise.resolve(this.mystiquesJBridge.accessibilityEnable());
    }

    @ReactMethod
    public void isHceSupported(Promise promise) {
        PackageManager pm = this.reactContext.getPackageManager();
        // Resolves true only when the device reports both looked-up system features; either one
        // alone gives false.
        boolean hasFirstFeature = pm.hasSystemFeature(StringLookup.get(15497));
        boolean hasSecondFeature = pm.hasSystemFeature(StringLookup.get(15498));
        promise.resolve(hasFirstFeature && hasSecondFeature);
    }

    @ReactMethod
    public void isAirplaneModeOn(Promise promise) {
        promise.resolve(this.mystiquesJBridge.isAirplaneModeOn());
    }

    @ReactMethod
    public void isNFCEnabled(Promise promise) {
        NfcManager nfcManager = ((NfcManager) this.reactContext.getSystemService(StringLookup.get(15499)));
        // NfcManager.getDefaultAdapter returns null when the device has no NFC hardware, and then
        // this resolves false.
        NfcAdapter adapter = nfcManager.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) promise.resolve(true);
        promise.resolve(false);
    }

    @ReactMethod
    public void isNFCSupported(Promise promise) {
        NfcManager nfcManager = ((NfcManager) this.reactContext.getSystemService(StringLookup.get(15500)));
        NfcAdapter adapter = nfcManager.getDefaultAdapter();

        // Supported means an adapter exists, whether or not NFC is switched on; isNFCEnabled also
        // requires isEnabled.
        if (adapter != null) promise.resolve(true);
        promise.resolve(false);
    }

    @ReactMethod
    public void isNetworkAvailable(Promise promise) {
        promise.resolve(this.mystiquesJBridge.isNetworkAvailable());
    }

    @ReactMethod
    public void isPermissionGranted(ReadableArray permissions, Promise promise) {
        ArrayList<Object> objects = permissions.toArrayList();
        String[] permissionStrings = objects.toArray(new String[objects.size()]);
        // Each element must be a string, as in arePermissionsGranted. Here the bridge returns the
        // answer directly and this method resolves it, whereas arePermissionsGranted leaves the
        // promise to the bridge.
        promise.resolve(this.mystiquesJBridge.isPermissionGranted(permissionStrings));
    }


    @ReactMethod
    public void isSimPresent(Promise promise) {
        promise.resolve(this.mystiquesJBridge.isSimSupport());
    }

    @ReactMethod
    public void isUpiLiteBound(String listKeysVersion, String passcode, String otpDataEncryptKeyIndex, Promise promise) {
        this.npcicljsInterface.isUpiLiteBound(listKeysVersion, passcode, otpDataEncryptKeyIndex, StringLookup.get(15501), promise);
    }

    @ReactMethod
    public void isUpiLiteSupported(Promise promise) {
        this.npcicljsInterface.isUpiLiteSupported(StringLookup.get(15502), promise);
    }

    @ReactMethod
    public void launchOSSettingsOfCurrentApp() {
        Intent intent = new Intent(StringLookup.get(15503));
        // NEW_TASK is needed because the start comes from the React application context rather
        // than from an Activity. NO_HISTORY keeps the settings screen out of the back stack once
        // the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setData(Uri.parse(StringLookup.get(15504) + this.reactContext.getPackageName()));
        // A null from resolveActivity means no installed app handles the intent. Skipping
        // startActivity then avoids ActivityNotFoundException, and the call does nothing.
        if (intent.resolveActivity(this.reactContext.getPackageManager()) != null) {
            this.reactContext.startActivity(intent);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // accuracy is one of SensorManager's SENSOR_STATUS values; it is only logged through
        // logInfo and not sent to JavaScript.
        String message = accuracy + StringLookup.get(15505);
        logInfo(StringLookup.get(15506), message);
    }


    @Override
    public final void onSensorChanged(SensorEvent event) {
        WritableMap params = Arguments.createMap();
        // For TYPE_LIGHT, values[0] is the ambient illuminance in lux. It is sent as a double
        // under a looked-up key, so a reading of 320 lux arrives as that key mapped to 320.0.
        float lux = event.values[0];
        params.putDouble(StringLookup.get(15507), lux);
        this.npcicljsInterface.emitEvent(this.reactContext, StringLookup.get(15508), params);
    }


    @ReactMethod
    public void openAppInStore() {
        this.mystiquesJBridge.forceUpdate();
    }

    @ReactMethod()
    public void openDeviceMainSettings(Promise promise) {
        // Starts from getCurrentActivity, so a foreground activity is needed. setFlags replaces
        // any earlier flags with NEW_TASK alone.
        getCurrentActivity().startActivity(new Intent(StringLookup.get(15509)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @ReactMethod()
    public void openDeviceSettings(Promise promise) {
        // Same pattern as openDeviceMainSettings, with a different looked-up settings action.
        getCurrentActivity().startActivity(new Intent(StringLookup.get(15510)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @ReactMethod
    public void openGallery(String imageUri) {
        this.mystiquesJBridge.openGallery(imageUri);
    }

    @ReactMethod
    public void openNFCSettings(Promise promise) {
        // Same pattern again, with the looked-up NFC settings action.
        getCurrentActivity().startActivity(new Intent(StringLookup.get(15511)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    @ReactMethod
    public void playSuccessSound(Promise promise) {
        try {
            // Releases any earlier player first, so a repeated call restarts the sound instead of
            // layering a second player.
            stopPlaying();
            mediaPlayer = MediaPlayer.create(this.reactContext, R.raw.app_notification_sound);
            // Sets both channels to 30% of the stream volume; MediaPlayer scales each channel from
            // 0 to 1.
            mediaPlayer.setVolume(0.3F, 0.3F);
            mediaPlayer.start();
            // When playback ends, the player is released and the field cleared, so a later
            // stopPlaying sees null and does nothing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } catch (Exception e) {
            // Creation or playback errors are logged and nothing else happens. This includes
            // MediaPlayer.create returning null, which makes setVolume throw.
            AppLog.error(StringLookup.get(15512), e.getMessage());
        }
    }

    @ReactMethod()
    public void populateHMAC(String mPin, String otpData, String sKey, String pin, String data, Promise promise) {
        promise.resolve(npcicljsInterface.populateHMAC(mPin, otpData, sKey, pin, data));
    }

    @ReactMethod()
    public void readSms(String type, String max, String filter, Promise promise) {
        this.mystiquesJBridge.readSms(type, max, filter, promise);
    }

    @ReactMethod()
    public void registerApp(String credAllow, String credentials, String reqChallengeData, String m1, String m2, Promise promise) {
        this.npcicljsInterface.registerApp(credAllow, credentials, reqChallengeData, m1, m2, null, promise);
    }

    @ReactMethod()
    public void registerSMSReceiver(String orderId) {
        this.mystiquesJBridge.registerSmsReceiver(orderId);
    }

    @ReactMethod
    public void registerUPILiteOnboarding(String verifyMpinCredAllow, String verifyMpinOtpEncryptKeyIndex, String verifyMpinPin, String verifyMpinAction, Promise promise) {
        this.npcicljsInterface.registerUPILiteOnboarding(verifyMpinCredAllow, verifyMpinOtpEncryptKeyIndex, verifyMpinPin, verifyMpinAction, StringLookup.get(15513), promise);
    }

    @ReactMethod
    public void registerUPILiteState(final String verifyOtpEncryptKeyIndex, final String verifyOtpCredAllow, final String verifyOtpOtpHash, final String verifyOtpAction, Promise promise) {
        this.npcicljsInterface.registerUPILiteState(verifyOtpEncryptKeyIndex, verifyOtpCredAllow, verifyOtpOtpHash, verifyOtpAction, StringLookup.get(15514), promise);
    }

    @ReactMethod()
    public void reload() {
        HostActivity hostActivity = (HostActivity) this.reactContext.getCurrentActivity();
        hostActivity.reload();
    }

    @ReactMethod
    public void removeActionItemsPayloadOfType(String type, Promise promise) {
        String payloadKey = StringLookup.get(15515);
        String existingActionItems = this.mystiquesJBridge.getKey(payloadKey, null);
        try {
            if (existingActionItems != null) {
                // The stored value is a JSON array of objects that each carry a type field. A
                // missing field throws JSONException, which rejects the promise. When nothing is
                // stored, nothing changes.
                JSONArray parsedExistingActionItems = new JSONArray(existingActionItems);

                // Example with stored types [A, B, A] and type A: index 0 is removed and i steps
                // back to 0, B now at index 0 stays, and the A now at index 1 is removed, leaving
                // [B].
                for (int i = 0; i < parsedExistingActionItems.length(); i++) {
                    JSONObject jsonObject = parsedExistingActionItems.getJSONObject(i);
                    String payloadType = jsonObject.getString(StringLookup.get(15516));

                    if (payloadType.equals(type)) {
                        parsedExistingActionItems.remove(i);
                        // the next item has moved into this index
                        i--;
                    }
                    // The preferences are rewritten after every element visited, so the last write
                    // holds the fully filtered array, and an empty stored array writes nothing.
                    // The write goes to a named preferences file through reactContext, while the
                    // read above went through mystiquesJBridge.getKey. apply() commits in the
                    // background.
                    SharedPreferences mPrefs = this.reactContext.getSharedPreferences(StringLookup.get(15517), Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = mPrefs.edit();
                    prefsEditor.putString(payloadKey, parsedExistingActionItems.toString());
                    prefsEditor.apply();
                }
            }
            // Resolves null both after filtering and when nothing was stored.
            promise.resolve(null);
        } catch (JSONException e) {
            promise.reject(e);
        }

    }

    @ReactMethod
    public void removeKey(String key, Promise promise) {
        this.mystiquesJBridge.removeKey(key);
        // Resolves only after removeKey returns, so JavaScript can read again right after awaiting
        // this call.
        promise.resolve(null);
    }

    @ReactMethod
    public void republishMystiqueEvents() {
        HostActivity hostActivity = (HostActivity) getCurrentActivity();
        // Unlike reload and enableWidgetAndShortcuts, this skips a missing activity instead of
        // throwing.
        if (hostActivity != null) hostActivity.republish();
    }

    @ReactMethod
    public void restart() {
        this.mystiquesJBridge.restart();
    }

    @ReactMethod
    public void saveHTMLCode(String htmlCode, String baseUrl, Promise promise) {
        promise.resolve(this.mystiquesJBridge.saveHTMLCode(htmlCode, baseUrl));
    }

    @ReactMethod
    public void saveQRToDCIM(String filePath, Promise promise) {
        ContentResolver resolver = this.reactContext.getContentResolver();
        Uri uri = null;

        try {
            File file = new File(filePath);

            ContentValues values = new ContentValues();
            // The display name is the source file's name, the MIME type is a looked-up string and
            // the item goes under the DCIM relative path.
            values.put(StringLookup.get(15518), file.getName());
            values.put(StringLookup.get(15519), StringLookup.get(15520));
            values.put(StringLookup.get(15521), Environment.DIRECTORY_DCIM);

            // insert returns the new item's content URI, or null when the row could not be
            // created.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                try (OutputStream fos = resolver.openOutputStream(uri)) {
                    // openOutputStream can return null; throwing an IOException sends that case to
                    // the cleanup in the outer catch.
                    if (fos == null) throw new IOException(StringLookup.get(15523));

                    Bitmap bitmap;
                    try (FileInputStream in = new FileInputStream(file)) {
                        // The whole image is decoded into memory. decodeStream returns null for
                        // data it cannot decode, and that case counts as a failure just below.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // PNG is lossless, so the quality value 100 has no effect. A false from
                    // compress counts as a failure just like an undecodable source.
                    if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException(StringLookup.get(15522));
                    }
                }
                // Resolves only after try-with-resources has closed the output stream, so the
                // returned URI refers to a fully written image.
                promise.resolve(uri.toString());
            }
        } catch (Exception e) {
            // Any failure after the insert deletes the new MediaStore row so no empty image is
            // left behind, then rejects with a looked-up message.
            if (uri != null) resolver.delete(uri, null, null);
            promise.reject(StringLookup.get(15524));
        }

    }


    @ReactMethod
    public void sendMerchantResponseIntent(String data) {
        this.mystiquesJBridge.sendMerchantResponseIntent(data);
    }

    @ReactMethod()
    public void sendSms(String message, ReadableArray numberList, String order, Promise promise) {
        ArrayList<Object> objects = numberList.toArrayList();
        // The elements must be strings, as in arePermissionsGranted; passing new String[0] lets
        // toArray allocate an array of the right size.
        String[] list = objects.toArray(new String[0]);
        this.mystiquesJBridge.sendSms(message, list, order, promise);
    }

    @ReactMethod()
    public void setKey(String key, String token) {
        this.mystiquesJBridge.setKey(key, token);
    }

    @ReactMethod
    public void showPaymentReminderScreen(String data) {
        this.mystiquesJBridge.showPaymentReminderScreen(data);
    }

    @ReactMethod
    public void speakText(String data) {
        this.mystiquesJBridge.speakText(data);
    }

    @ReactMethod
    public void splashscreenHide() {
        // The null check comes before the cast, so without an activity the splash call is skipped;
        // a non-HostActivity still fails the cast.
        if (this.reactContext.getCurrentActivity() != null)
            ((HostActivity) this.reactContext.getCurrentActivity()).hideSplash();
    }

    @ReactMethod
    public void startCallIntent(String contactNumber, Promise promise) {
        this.mystiquesJBridge.startCall(contactNumber, null, promise);
    }

    @ReactMethod()
    public void startLightSensor() {
        if (mSensorLight == null) return;
        // Registers this module for light readings; onSensorChanged then fires at the
        // SENSOR_DELAY_NORMAL rate until stopLightSensor runs.
        mSensorManager.registerListener(this, mSensorLight, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @ReactMethod()
    public void stopLightSensor() {
        if (mSensorLight == null) return;
        // unregisterListener(this) removes this listener from every sensor it is registered with,
        // not only the light sensor.
        mSensorManager.unregisterListener(this);
    }

    @ReactMethod
    public void trustCred(String rUPI, String credData, String ko, Promise promise) {
        promise.resolve(npcicljsInterface.trustCred(rUPI, credData, ko));
    }

    @ReactMethod
    public void unBindDevice(String deviceName, String existingLinkedAccountType, String newAccountType, Promise promise) {
        this.npcicljsInterface.unBindDevice(deviceName, existingLinkedAccountType, newAccountType, StringLookup.get(15525), promise);
    }

    @ReactMethod()
    public void unRegisterSMSReceiver() {
        this.mystiquesJBridge.unregisterSmsReceiver();
    }

    @ReactMethod()
    public void unregisterListener() {
        this.mystiquesJBridge.unregisterReceiver();
    }

    /**
     * Not exposed to JavaScript; native code calls it to push a state string to JS listeners
     * subscribed to the given event name through the device event emitter.
     */
    public void updateReactEmiterState(String state, String event) {
        this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(event, state);
    }

    @ReactMethod
    public void verifyKeystoreExpiry(Promise promise) {
        this.mystiquesJBridge.verifyKeystoreExpiry(promise);
    }

    @ReactMethod
    public void verifyRSAKeyExpiry(Promise promise) {
        this.mystiquesJBridge.verifyRsaKeyExpiry(promise);
    }

    @ReactMethod()
    public void viewHtml(String htmlString, Promise promise) {
        this.mystiquesJBridge.viewHtml(htmlString);
    }


    @ReactMethod
    public void viewHtmlFile(String filePath, Promise promise) {
        // filePath is parsed as a URI string, so a plain path without a scheme yields a URI whose
        // scheme is null.
        this.mystiquesJBridge.viewHtmlFile(Uri.parse(filePath));
    }

    @ReactMethod
    public void writeFile(String base64, String filename, Promise promise) {
        // TAG serves both as the log tag and as the rejection code on devices below API 29.
        String TAG = StringLookup.get(15526);
        // The MediaStore relative-path column used here exists only from API 29 (Q), so older
        // devices get no file and the promise is rejected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OutputStream fos = null;
            Uri uri = null;
            try {
                ContentValues contentValues = new ContentValues();
                // Display name, looked-up MIME type and the Downloads relative path describe the
                // new MediaStore row.
                contentValues.put(StringLookup.get(15527), filename);
                contentValues.put(StringLookup.get(15528), StringLookup.get(15529));
                contentValues.put(StringLookup.get(15530), Environment.DIRECTORY_DOWNLOADS);

                ContentResolver resolver = this.reactContext.getContentResolver();
                uri = resolver.insert(MediaStore.Files.getContentUri(StringLookup.get(15531)), contentValues);
                // Opens the stream in a looked-up mode on the row just inserted.
                fos = resolver.openOutputStream(uri, StringLookup.get(15532));
                // The string's characters are written as given, in the platform default charset;
                // no base64 decoding happens here, so the file holds that text.
                fos.write(base64.getBytes());
                // Closing inside the try sends a close error to the catch as well; when an
                // exception skips this line, the finally block closes the stream.
                fos.close();

                // The promise resolves with the content URI only after the write succeeds;
                // failures are logged, the inserted row is deleted and the promise is rejected.
                if (uri != null) {
                    promise.resolve(uri.toString());
                }
            } catch (Exception e) {
                AppLog.error(TAG, e.getMessage());
                // Deleting the inserted row removes the partly written download before the promise
                // is rejected with the caught exception.
                if (uri != null) this.reactContext.getContentResolver().delete(uri, null, null);
                promise.reject(e);
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    AppLog.error(TAG, e.getMessage());
                }
            }
        } else {
            promise.reject(TAG, "Saving to Downloads needs API 29");
        }
    }
}
