/*
 * Gives React Native the app's only native module, a JBridge built around the given context.
 */
package in.org.elnenor.upiapp.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

import bridge.MystiquesBridge;
import bridge.NpciCljsInterface;

/** The app's React Native package: builds {@link JBridge} with the payments SDK's helpers. */
public class AppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes new helpers and a new JBridge, returned in an immutable list of exactly
        // one module.
        return Collections.singletonList(new JBridge(reactContext, new MystiquesBridge(reactContext),
                new NpciCljsInterface(reactContext)));
    }
}
