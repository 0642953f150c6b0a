/*
 * Hosts a numeric keyboard and a PIN display as child fragments found by id in its layout. On view
 * creation it wires keyboard edits into the display and completed submissions to listener.
 * ScreenType picks the title and whether the forgot-PIN button shows. masked and screenType are
 * read during onViewCreated, so set them before the view is created; setScreenType itself needs an
 * existing view.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import res.Ids;
import res.Layouts;
import res.Strings;

import org.elnenor.upi.security.pinactivitycomponent.ui.keyboard.NumericKeyboard;

import keyevents.KeyboardListener;
import pinevents.PinListener;

import encoded.StringLookup;

public class EnterPinFragment extends Fragment {

    public String pin;

    /**
     * Each constant fixes a title string resource and flags; only the change flow shows the
     * forgot-PIN button.
     */
    public static enum ScreenType {
        GENERATE_PIN_FLOW(Strings.generatePinTitle , true,  false),
        CHANGE_PIN_FLOW(Strings.changePinTitle, false, true);

        public final int screenTitle;
        public final boolean showMessageLabel;
        public final boolean showForgotPinButton;
        ScreenType(
                int screenTitle,
                boolean showMessageLabel,
                boolean showForgotPinButton) {
            this.screenTitle = screenTitle;
            this.showMessageLabel = showMessageLabel;
            this.showForgotPinButton = showForgotPinButton;
        }
    }

    public PinListener listener;

    public NumericKeyboard keyboard;
    public PinInputFragment pinInput;

    public boolean masked = false;

    public Runnable forgotPinAction;

    public ScreenType screenType;

    /**
     * Handed to the keyboard as its digit limit, matching the six positions PinInputFragment
     * draws.
     */
    public final int pinLength = 6;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragmentEnterPin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        keyboard = (NumericKeyboard) fm.findFragmentById(Ids.keyboardFragment);
        pinInput = (PinInputFragment) fm.findFragmentById(Ids.pinInputFragment);

        if (keyboard == null || pinInput == null) {
            // Both children must be declared in this fragment's layout; without either, the
            // bindings below could not run.
            throw new RuntimeException(StringLookup.get(10551));
        }

        // A null screenType falls back to the generate flow, which hides the forgot-PIN button;
        // setScreenType also sets the title and the button's visibility.
        setScreenType(screenType == null ? ScreenType.GENERATE_PIN_FLOW : screenType);
        ((TextView) getActivity().findViewById(Ids.titleText)).setText(screenType.screenTitle);

        pinInput.setInputEnabled(true);
        pinInput.setMasked(masked);

        bindKeyboard();

        bindForgotPinButton();
    }

    private void bindForgotPinButton() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the action may be assigned after binding; a null action
                // makes the tap do nothing.
                if (forgotPinAction != null) {
                    forgotPinAction.run();
                }
            }
        };
        getView().findViewById(Ids.forgotPinButton).setOnClickListener(listener);
    }

    /**
     * Every keystroke's PIN text is mirrored into pinInput, while onSubmit only arrives when the
     * keyboard holds exactly pinLength digits.
     */
    private void bindKeyboard() {
        keyboard.setMaxLength(pinLength);
        keyboard.setListener(new KeyboardListener() {
            @Override
            public void onSubmit(String pin) {
                if (listener != null) {
                    listener.onPinEntered(pin);
                }
            }

            @Override
            public void onInputChanged(String pin) {
                pinInput.setPinText(pin);
            }
        });
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setListener(PinListener listener) {
        this.listener = listener;
    }

    /**
     * Uses getView(), so calling it before onCreateView has returned a view throws
     * NullPointerException.
     */
    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
        ((TextView) getView().findViewById(Ids.titleText))
                .setText(screenType.screenTitle);
        getView().findViewById(Ids.forgotPinButton)
                .setVisibility(screenType.showForgotPinButton ? View.VISIBLE : View.GONE);
    }
}
