/*
 * Starts HostActivity under Robolectric and plays the React side against it. The test reads the
 * React context's current activity, asks the activity's package for its native modules, checks the
 * app hash, publishes and republishes state, and hides the splash. Module creation is wrapped in a
 * try block, so a NullPointerException there is printed with its first stack frame and the run
 * continues.
 */
package protect;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: opens HostActivity under Robolectric and plays React Native's part, asking the
 * app's package for its native modules, then prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {

    @Test
    public void run() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ReactApplicationContext context = activity.getReactContext();
        System.out.println("HostActivity started; current activity of the React context: "
                + context.getCurrentActivity().getClass().getSimpleName());
        try {
            System.out.println("Native modules: " + activity.getReactPackage().createNativeModules(context));
        } catch (NullPointerException e) {
            System.out.println("JBridge's constructor stops at " + e.getStackTrace()[0]
                    + ": it asks for the sensor service by a hidden name, which the stand-in does not decode,"
                    + " so Android answers null.");
        }
        System.out.println("App hash valid: " + activity.isAppHashValid());
        activity.publish("state", "ready");
        // The event count printed next covers whatever both publish and republish sent to the
        // React context.
        activity.republish();
        System.out.println("Events sent to JS: " + context.emittedEvents.size());
        activity.hideSplash();
        System.out.println("Splash hidden.");
    }
}
