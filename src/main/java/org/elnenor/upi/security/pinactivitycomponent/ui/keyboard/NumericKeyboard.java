/*
 * Turns taps on ten digit keys, backspace and enter into a PIN string for a KeyboardListener. All
 * click handlers share the digits list. Digit presses vibrate and append while the list is under
 * maxLength, backspace drops the last digit, and both then report the rebuilt string through
 * onInputChanged. Enter reports through onSubmit only when the count equals maxLength exactly.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.keyboard;

import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import res.Ids;
import res.Layouts;

import keyevents.DefaultKeyboardListener;
import keyevents.KeyboardListener;

import encoded.StringLookup;

public class NumericKeyboard extends Fragment {

    public final int capacity = 100;

    /**
     * Holds each pressed digit, 0 to 9, in press order; buildPin turns it into the reported
     * string.
     */
    public final List<Integer> digits = new ArrayList<>();

    /**
     * Starts as a DefaultKeyboardListener so the handlers can call it without a null check even if
     * setListener is never called.
     */
    @NonNull
    public KeyboardListener listener = new DefaultKeyboardListener();

    public int maxLength = 6;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragmentNumericKeyboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView zero = getView().findViewById(Ids.key0);
        TextView one = getView().findViewById(Ids.key1);
        TextView two = getView().findViewById(Ids.key2);
        TextView three = getView().findViewById(Ids.key3);
        TextView four = getView().findViewById(Ids.key4);
        TextView five = getView().findViewById(Ids.key5);
        TextView six = getView().findViewById(Ids.key6);
        TextView seven = getView().findViewById(Ids.key7);
        TextView eight = getView().findViewById(Ids.key8);
        TextView nine = getView().findViewById(Ids.key9);

        // Each key gets its own listener that captures its digit value.
        zero.setOnClickListener(digitClickListener(0));
        one.setOnClickListener(digitClickListener(1));
        two.setOnClickListener(digitClickListener(2));
        three.setOnClickListener(digitClickListener(3));
        four.setOnClickListener(digitClickListener(4));
        five.setOnClickListener(digitClickListener(5));
        six.setOnClickListener(digitClickListener(6));
        seven.setOnClickListener(digitClickListener(7));
        eight.setOnClickListener(digitClickListener(8));
        nine.setOnClickListener(digitClickListener(9));

        ImageView backspace = getView().findViewById(Ids.backspaceKey);
        backspace.setOnClickListener(backspaceClickListener());

        ImageView enter = getView().findViewById(Ids.enterKey);
        enter.setOnClickListener(enterClickListener());


    }

    private View.OnClickListener enterClickListener() {
        View.OnClickListener newListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact equality: with maxLength 6, pressing enter after five digits does nothing.
                if (digits.size() == maxLength) {
                    listener.onSubmit(buildPin());
                }
            }
        };
        return newListener;
    }

    private View.OnClickListener digitClickListener(int digit) {
        View.OnClickListener newListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Vibrator comes from a system service looked up by a name from StringLookup.
                Vibrator vibrator = (Vibrator)(getActivity().getSystemService
                        (StringLookup.get(34665)));
                // From API 26 a one-shot VibrationEffect of 100 ms at default amplitude is used;
                // older versions use the millisecond overload.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build
                        .VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot
                            (100, VibrationEffect.DEFAULT_AMPLITUDE));

                } else{
                    vibrator.vibrate(100);
                }

                // At the limit the digit is dropped, yet the press still vibrates and reports the
                // unchanged string.
                if (digits.size() < maxLength) {
                    digits.add(digit);
                }
                listener.onInputChanged(buildPin());
            }
        };
        return newListener;
    }

    private View.OnClickListener backspaceClickListener() {
        View.OnClickListener newListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backspace on an empty list removes nothing but still reports the string.
                if (digits.size() > 0) {
                    // Passing an int selects List.remove(int index), so this removes the last
                    // entry rather than an entry equal to that value.
                    digits.remove(digits.size() - 1);
                }
                listener.onInputChanged(buildPin());
            }
        };
        return newListener;
    }

    /**
     * Appends each digit's decimal form, so digits [1, 0, 7] become 107.
     */
    private String buildPin() {
        StringBuilder sb = new StringBuilder();
        for (int digit : digits) {
            sb.append(digit);
        }
        return sb.toString();
    }

    /**
     * Replaces the listener that all handlers use, starting from their next click.
     */
    public void setListener(@NonNull KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Existing digits are not trimmed. If maxLength is below the current count, enter stays ignored until
     * enough digits are deleted.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
