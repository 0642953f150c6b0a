package bridge;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

/**
 * Stand-in for the payments SDK's side of the bank's UPI common library. Random numbers, HMACs,
 * key decoding and event emitting are computed for real with the JDK; the bank's flows (register,
 * credentials, challenge, UPI Lite, unbind, list keys) need the library and its servers, which are
 * not here: they reject their promise with {@link MystiquesBridge#UNAVAILABLE}.
 */
public class NpciCljsInterface {

    private final SecureRandom random = new SecureRandom();

    public NpciCljsInterface(Context context) {
    }

    public String generateRandomNumber() {
        return String.valueOf(random.nextInt(Integer.MAX_VALUE));
    }

    /** HMAC-SHA256 of the PIN data, keyed by the session key, in hex. */
    public String populateHMAC(String mPin, String otpData, String sKey, String pin, String data) {
        return Digests.hmacSha256Hex(sKey, mPin + otpData + pin + data);
    }

    public String decodeNPCIXmlKeys(String data) throws UnsupportedEncodingException {
        return URLDecoder.decode(data, "UTF-8");
    }

    /** Tells whether the credential data is signed by the key: its HMAC matches {@code ko}. */
    public boolean trustCred(String rUpi, String credData, String ko) {
        return Digests.hmacSha256Hex(rUpi, credData).equals(ko);
    }

    public void emitEvent(ReactApplicationContext context, String eventName, WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public void executeResendOtp(String credsAllow) {
    }

    public void getChallenge(String mobileId, String credAllow, String challengeType, Promise promise) {
        unavailable(promise);
    }

    public void getCredentials(String upiInstance, String credAllow, String otpEncryptKeyIndex, String pin,
            String action, String mobileId, String newPin, String reqChallengeData, String payInfo,
            Promise promise) {
        unavailable(promise);
    }

    public void getCredentialsForSetMpin(String verifyOtpCredAllow, String verifyOtpOtpEncryptKeyIndex,
            String verifyMpinCredAllow, String verifyExistingPinOtpEncryptKeyIndex, String verifyMpinPin,
            String verifyMpinAction, String verifyMpinMobileId, String verifyMpinReqChallengeData,
            String payInfo, Context context, Promise promise) {
        unavailable(promise);
    }

    public void getListKeysVersion(String upiInstance, Promise promise) {
        unavailable(promise);
    }

    public void getUPILiteBalance(String encryptKeyIndex, String otpHash, String credAllow, String upiInstance,
            Promise promise) {
        unavailable(promise);
    }

    public void isUpiLiteBound(String listKeysVersion, String passcode, String encryptKeyIndex, String upiInstance,
            Promise promise) {
        unavailable(promise);
    }

    public void isUpiLiteSupported(String upiInstance, Promise promise) {
        unavailable(promise);
    }

    public void registerApp(String credAllow, String credentials, String reqChallengeData, String m1, String m2,
            String payInfo, Promise promise) {
        unavailable(promise);
    }

    public void registerUPILiteOnboarding(String credAllow, String encryptKeyIndex, String pin, String action,
            String upiInstance, Promise promise) {
        unavailable(promise);
    }

    public void registerUPILiteState(String encryptKeyIndex, String credAllow, String otpHash, String action,
            String upiInstance, Promise promise) {
        unavailable(promise);
    }

    public void unBindDevice(String deviceName, String existingLinkedAccountType, String newAccountType,
            String upiInstance, Promise promise) {
        unavailable(promise);
    }

    private static void unavailable(Promise promise) {
        promise.reject(MystiquesBridge.UNAVAILABLE, MystiquesBridge.UNAVAILABLE);
    }
}
