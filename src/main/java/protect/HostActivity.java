package protect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import in.org.elnenor.upiapp.R;
import in.org.elnenor.upiapp.reactnative.AppPackage;

/**
 * The app's main activity: shows the splash until JS hides it, and holds the React Native host's
 * context and the app's package, which the host asks for the native modules.
 */
public class HostActivity extends Activity {

    /** SHA-256 of the release signing certificate, in hex. This build carries none. */
    private static final String RELEASE_SIGNATURE_SHA256 = "";

    private final Map<String, String> publishedStates = new LinkedHashMap<>();
    /** React Native keeps one context, and the modules built for it, for the app's process. */
    private static ReactApplicationContext reactContext;
    private static ReactPackage reactPackage;
    private View splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splash = new View(this);
        splash.setBackgroundColor(getColor(R.color.splashBackground));
        setContentView(splash);
        if (reactContext == null || reactContext.getBaseContext() != getApplicationContext()) {
            reactContext = new ReactApplicationContext(getApplicationContext());
            reactPackage = new AppPackage();
        }
        reactContext.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (reactContext.getCurrentActivity() == this) {
            reactContext.setCurrentActivity(null);
        }
        super.onDestroy();
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    public ReactPackage getReactPackage() {
        return reactPackage;
    }

    /** Drops the data and extras the app was opened with, so they are not handled twice. */
    public void clearIntent() {
        getIntent().setData(null);
        getIntent().replaceExtras(new Bundle());
    }

    /** Enables the app's widgets and shortcuts, which the manifest ships disabled. */
    public void enableWidgetsAndShortcuts() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_RECEIVERS | PackageManager.MATCH_DISABLED_COMPONENTS);
            for (ActivityInfo[] components : new ActivityInfo[][] {info.activities, info.receivers}) {
                for (ActivityInfo component : components == null ? new ActivityInfo[0] : components) {
                    if (!component.enabled) {
                        pm.setComponentEnabledSetting(new ComponentName(this, component.name),
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when a certificate the app is signed with is the release one. */
    public boolean isAppHashValid() throws NoSuchAlgorithmException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        Signature[] signatures;
        try {
            signatures = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (Signature signature : signatures == null ? new Signature[0] : signatures) {
            StringBuilder hex = new StringBuilder();
            for (byte b : sha256.digest(signature.toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            if (hex.toString().equals(RELEASE_SIGNATURE_SHA256)) {
                return true;
            }
        }
        return false;
    }

    /** Called by JBridge on React Native's modules thread, so it runs on the main thread. */
    public void reload() {
        runOnUiThread(this::recreate);
    }

    /** Sends a state event to JS and keeps it, so that {@link #republish} can send it again. */
    public void publish(String event, String state) {
        publishedStates.put(event, state);
        emit(event, state);
    }

    /** Sends the last state of each event published so far again, for JS that started late. */
    public void republish() {
        for (Map.Entry<String, String> entry : publishedStates.entrySet()) {
            emit(entry.getKey(), entry.getValue());
        }
    }

    private void emit(String event, String state) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, state);
    }

    public void hideSplash() {
        runOnUiThread(() -> splash.setVisibility(View.GONE));
    }
}
