/*
 * Opens PinActivity in the change-PIN flow under Robolectric and enters digits by adding them
 * straight to the EnterPinFragment's keyboard. It then presses backspace and enter through the
 * real views and prints the display text and the returned result. The fragment is taken as the
 * first one attached after setup(), and its keyboard field must be reachable from here, because
 * digits go into keyboard.digits rather than through key clicks.
 */
package org.elnenor.upi.security.pinactivitycomponent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.EnterPinFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.org.elnenor.upiapp.R;

/** The PIN pad's start: opens PinActivity under Robolectric, enters a PIN and prints the result. */
@RunWith(RobolectricTestRunner.class)
public class PinPadStart {

    @Test
    public void run() {
        Intent intent = new Intent().putExtra(PinActivity.EXTRA_SCREEN_TYPE, "CHANGE_PIN_FLOW");
        ActivityController<PinActivity> controller =
                Robolectric.buildActivity(PinActivity.class, intent).setup();
        PinActivity activity = controller.get();
        EnterPinFragment screen =
                (EnterPinFragment) activity.getSupportFragmentManager().getFragments().get(0);
        System.out.println("PIN pad shown: title \""
                + ((TextView) activity.findViewById(R.id.titleText)).getText() + "\"");
        // Six digits are added before backspace is clicked, so the next print shows what backspace
        // leaves of 248601.
        for (int digit : new int[] {2, 4, 6, 8, 0, 1}) {
            screen.keyboard.digits.add(digit);
        }
        activity.findViewById(R.id.backspaceKey).performClick();
        System.out.println("After backspace the display holds " + screen.pinInput.getPinText());
        screen.keyboard.digits.add(9);
        // The result code and EXTRA_PIN are read from Robolectric's shadow, which records what the
        // activity passed to setResult.
        activity.findViewById(R.id.enterKey).performClick();
        System.out.println("Enter pressed: result code " + shadowOf(activity).getResultCode()
                + ", PIN returned " + shadowOf(activity).getResultIntent().getStringExtra(PinActivity.EXTRA_PIN));
    }
}
