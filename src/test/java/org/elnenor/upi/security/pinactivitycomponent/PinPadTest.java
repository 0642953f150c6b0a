/*
 * Robolectric tests of PinActivity's PIN pad. startPad builds the activity and takes its first
 * fragment as the EnterPinFragment. The tests feed digits straight into that fragment's keyboard
 * and click views looked up on the activity. They check the PIN returned on Enter, backspace and
 * the display, titles and the forgot button per screen type across recreation, the dot and digit
 * display, and Aadhar number length.
 */
package org.elnenor.upi.security.pinactivitycomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.elnenor.upi.security.pinactivitycomponent.ui.credential.aadharCard.AadharCardUtil;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.EnterPinFragment;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.EnterPinFragment.ScreenType;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.PinInputFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.org.elnenor.upiapp.R;

@RunWith(RobolectricTestRunner.class)
public class PinPadTest {

    private PinActivity activity;
    private EnterPinFragment screen;

    @Before
    public void startPad() {
        // setup() takes the activity to resumed, so its first fragment is the screen the tests
        // drive.
        activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        screen = (EnterPinFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void sixDigitsAndEnterReturnThePinToTheCaller() {
        // Digits go straight into the keyboard's list; only Enter goes through a click.
        screen.keyboard.digits.addAll(Arrays.asList(1, 2, 3, 4, 5, 6));
        view(R.id.enterKey).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("123456", shadowOf(activity).getResultIntent().getStringExtra(PinActivity.EXTRA_PIN));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedPadKeepsOneScreenAndStillReturnsThePin() {
        // recreate() replaces the activity. Exactly one fragment must remain rather than a second
        // one added on top, and the restored screen must still submit.
        activity = Robolectric.buildActivity(PinActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        screen = (EnterPinFragment) activity.getSupportFragmentManager().getFragments().get(0);
        screen.keyboard.digits.addAll(Arrays.asList(9, 8, 7, 6, 5, 4));
        view(R.id.enterKey).performClick();
        assertEquals("987654", shadowOf(activity).getResultIntent().getStringExtra(PinActivity.EXTRA_PIN));
    }

    @Test
    public void enterBelowSixDigitsSubmitsNothingAndBackspaceUpdatesTheDisplay() {
        screen.keyboard.digits.addAll(Arrays.asList(4, 0, 7, 1, 9));
        // With five digits, Enter must leave no result intent.
        view(R.id.enterKey).performClick();
        assertNull(shadowOf(activity).getResultIntent());

        // Backspace drops the last of 4, 0, 7, 1, 9, and the display shows the four that are left.
        view(R.id.backspaceKey).performClick();
        assertEquals("4071", screen.pinInput.getPinText());
        screen.keyboard.digits.clear();
        // With the list emptied, backspace still runs and the display reads empty.
        view(R.id.backspaceKey).performClick();
        assertEquals("", screen.pinInput.getPinText());
    }

    @Test
    public void eachScreenTypeSetsTitleAndForgotButton() {
        // The screen type travels as its name in a string extra.
        Intent change = new Intent().putExtra(PinActivity.EXTRA_SCREEN_TYPE, "CHANGE_PIN_FLOW");
        ActivityController<PinActivity> controller = Robolectric.buildActivity(PinActivity.class, change).setup();
        activity = controller.get();
        assertChangeFlowShown();
        activity = controller.recreate().get();
        assertChangeFlowShown();
        screen = (EnterPinFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The screen's view is made again while the activity stays started.
        activity.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        assertChangeFlowShown();
        // These views are looked up after the reattach, so they are the ones now on screen.
        TextView title = (TextView) view(R.id.titleText);
        View forgot = view(R.id.forgotPinButton);

        screen.setScreenType(ScreenType.GENERATE_PIN_FLOW);
        assertEquals(activity.getString(R.string.generatePinTitle), title.getText().toString());
        assertEquals(View.GONE, forgot.getVisibility());

        boolean[] ran = {false};
        screen.forgotPinAction = () -> ran[0] = true;
        // View.performClick calls the click listener even on a GONE view, so the hidden forgot
        // button still runs forgotPinAction.
        forgot.performClick();
        assertTrue(ran[0]);
    }

    private void assertChangeFlowShown() {
        assertEquals(activity.getString(R.string.changePinTitle),
                ((TextView) view(R.id.titleText)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.forgotPinButton).getVisibility());
    }

    @Test
    public void pinDisplayShowsDotsOrDigitsPerPosition() {
        PinInputFragment input = screen.pinInput;
        // With two digits entered, the second position shows its dot but not its digit, and the
        // third shows neither.
        input.setPinText("58");
        assertEquals(View.VISIBLE, view(R.id.dot2).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.digit2).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.dot3).getVisibility());

        // setMasked(true) switches to showing digits: position 1 shows 5 and hides its dot.
        input.setMasked(true);
        assertEquals(View.VISIBLE, view(R.id.digit1).getVisibility());
        assertEquals("5", ((TextView) view(R.id.digit1)).getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.dot1).getVisibility());

        // 8 ends as 6 while 4 is kept, so the length is held to six at most.
        input.setMaxLength(8);
        assertEquals(6, input.maxLength);
        input.setMaxLength(4);
        assertEquals(4, input.maxLength);
    }

    @Test
    public void fillAndClearDotsSwapEveryImage() {
        screen.pinInput.fillDots();
        assertEquals(R.drawable.dot_filled, drawableOf(R.id.dot6));
        screen.pinInput.clearDots();
        assertEquals(R.drawable.dot_empty, drawableOf(R.id.dot1));
        assertEquals(R.drawable.dot_empty, drawableOf(R.id.dot6));
    }

    private int drawableOf(int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the images
        // are compared by resource.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The two checks must pass before the null call throws. "1234 5678 9012" is 14 characters with
     * its spaces and is valid; the 12 digits alone are not.
     */
    @Test(expected = NullPointerException.class)
    public void aadharNumberIsValidOnlyAtFourteenCharacters() {
        assertTrue(AadharCardUtil.isValidAadhar("1234 5678 9012"));
        assertFalse(AadharCardUtil.isValidAadhar("123456789012"));
        AadharCardUtil.isValidAadhar(null);
    }
}
