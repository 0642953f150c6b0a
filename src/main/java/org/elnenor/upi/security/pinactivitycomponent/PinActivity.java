package org.elnenor.upi.security.pinactivitycomponent;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.EnterPinFragment;

import in.org.elnenor.upiapp.R;

/**
 * The PIN pad's start: shows {@link EnterPinFragment} and returns the entered PIN to its caller
 * as {@link #EXTRA_PIN}. {@link #EXTRA_SCREEN_TYPE} names the screen type (the generate flow when
 * absent).
 */
public class PinActivity extends FragmentActivity {

    public static final String EXTRA_PIN = "pin";
    public static final String EXTRA_SCREEN_TYPE = "screenType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.pinContainer);
        setContentView(container);

        // After a recreation the fragment manager has restored the screen; it only needs its
        // listener again.
        EnterPinFragment fragment =
                (EnterPinFragment) getSupportFragmentManager().findFragmentById(R.id.pinContainer);
        if (fragment == null) {
            fragment = new EnterPinFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.pinContainer, fragment).commitNow();
        }
        fragment.setListener(pin -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PIN, pin));
            finish();
        });
    }

    /** The fragment's view exists from here on, for a new screen and a restored one. */
    @Override
    protected void onStart() {
        super.onStart();
        String screenType = getIntent().getStringExtra(EXTRA_SCREEN_TYPE);
        ((EnterPinFragment) getSupportFragmentManager().findFragmentById(R.id.pinContainer)).setScreenType(
                screenType == null ? EnterPinFragment.ScreenType.GENERATE_PIN_FLOW
                        : EnterPinFragment.ScreenType.valueOf(screenType));
    }
}
