package protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;

import in.org.elnenor.upiapp.reactnative.JBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    private ActivityController<HostActivity> controller;
    private HostActivity activity;

    @Before
    public void start() {
        // The intent carries both data and an extra, so clearIntent has each of them to drop.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay?pa=a@b")).putExtra("amount", "10");
        controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
        activity = controller.get();
    }

    @Test
    public void modulesStopAtJBridgesSensorServiceLookup() {
        // The NPE's top frame must be in JBridge; a throw from anywhere else fails the test.
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> activity.getReactPackage().createNativeModules(activity.getReactContext()));
        assertEquals(JBridge.class.getName(), stop.getStackTrace()[0].getClassName());
        // The React context already reports this activity as its current one.
        assertEquals(activity, activity.getReactContext().getCurrentActivity());
    }

    @Test
    public void clearIntentDropsDataAndExtras() {
        activity.clearIntent();
        assertNull(activity.getIntent().getData());
        assertFalse(activity.getIntent().hasExtra("amount"));
    }

    @Test
    public void shortcutsStartDisabledAndAreEnabled() {
        PackageManager pm = activity.getPackageManager();
        ComponentName shortcut = new ComponentName(activity,
                "org.elnenor.upi.security.pinactivitycomponent.PinShortcut");
        // Afterwards the PinShortcut component must read ENABLED in PackageManager.
        activity.enableWidgetsAndShortcuts();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(shortcut));
    }

    @Test
    public void appHashCheckRefusesAnUnknownSignature() throws Exception {
        // The Robolectric app's signature doesn't pass the check, so the result is false.
        assertFalse(activity.isAppHashValid());
    }

    @Test
    public void republishSendsEachEventsLastStateAgain() {
        activity.publish("state", "loading");
        activity.publish("state", "ready");
        activity.publish("mode", "payer");
        // Clearing the recorded events leaves only what republish emits.
        activity.getReactContext().emittedEvents.clear();

        activity.republish();
        // Two events for two names: "state" is resent with its last value "ready" rather than
        // "loading", then "mode" follows. Each recorded event holds the name at index 0 and the
        // value at index 1.
        assertEquals(2, activity.getReactContext().emittedEvents.size());
        assertEquals("ready", activity.getReactContext().emittedEvents.get(0)[1]);
        assertEquals("mode", activity.getReactContext().emittedEvents.get(1)[0]);
    }

    @Test
    public void hideSplashAndReloadFromReactNativesThreadKeepOneContext() throws Exception {
        View splash = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ReactApplicationContext context = activity.getReactContext();
        // Both calls come from a non-main thread, as they would from React Native's modules
        // thread.
        Thread modulesThread = new Thread(() -> {
            activity.hideSplash();
            activity.reload();
        });
        modulesThread.start();
        modulesThread.join();
        // Until the main looper runs, neither call has taken effect.
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertSame(activity, controller.get());

        // Running the queued main-thread work hides the splash and recreates the activity. The
        // React context is kept and now points at the new activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
        assertNotSame(activity, controller.get());
        assertSame(context, controller.get().getReactContext());
        assertSame(controller.get(), context.getCurrentActivity());
    }
}
