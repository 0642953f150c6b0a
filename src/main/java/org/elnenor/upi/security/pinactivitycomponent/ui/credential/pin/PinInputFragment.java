/*
 * Draws an entered PIN across six positions, each with a digit text view and a dot image.
 * setPinText, setMasked and setInputEnabled store a value and redraw through refreshDots.
 * refreshDots does nothing until onViewCreated has collected the views, so values set earlier are
 * drawn once the view exists. fillDots and clearDots separately swap the image of all six dots
 * without touching visibility.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;

import encoded.StringLookup;

public class PinInputFragment extends Fragment {

    /**
     * The currently entered pin digits, possibly incomplete.
     */
    public String pinText = StringLookup.get(1465);

    public int filledColor;
    public int emptyColor;

    /**
     * Index i of each array is PIN position i, listed dot1 to dot6 in onViewCreated; each holds
     * six entries.
     */
    public ImageView[] dotViews;
    public View[] dotBackgrounds;
    public TextView[] digitViews;

    /**
     * In refreshDots, true shows the digit text and hides the dot; false does the reverse.
     */
    public boolean masked = false;

    public boolean inputEnabled = false;

    /**
     * Bounds the blank-out loop in refreshDots; above six it would index past the view arrays.
     */
    public int maxLength = 6;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragmentPinInput, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dotViews = new ImageView[] {
                getView().findViewById(Ids.dot1),
                getView().findViewById(Ids.dot2),
                getView().findViewById(Ids.dot3),
                getView().findViewById(Ids.dot4),
                getView().findViewById(Ids.dot5),
                getView().findViewById(Ids.dot6)
        };

        dotBackgrounds = new View[] {
                getView().findViewById(Ids.dotBackground1),
                getView().findViewById(Ids.dotBackground2),
                getView().findViewById(Ids.dotBackground3),
                getView().findViewById(Ids.dotBackground4),
                getView().findViewById(Ids.dotBackground5),
                getView().findViewById(Ids.dotBackground6)
        };

        digitViews = new TextView[] {
                getView().findViewById(Ids.digit1),
                getView().findViewById(Ids.digit2),
                getView().findViewById(Ids.digit3),
                getView().findViewById(Ids.digit4),
                getView().findViewById(Ids.digit5),
                getView().findViewById(Ids.digit6),
        };

        filledColor = view.getContext().getColor(Colors.pinFilled);
        emptyColor = view.getContext().getColor(Colors.pinEmpty);

        refreshDots();
    }

    private void refreshDots() {
        // Setters may run before onViewCreated; the stored value is then drawn by the refreshDots
        // call at the end of onViewCreated.
        if (digitViews == null || dotBackgrounds == null || dotViews == null) {
            return;
        }

        // Text longer than six characters indexes past the arrays and throws. Example: pinText 12
        // with masked false and maxLength 6 shows dots at positions 0 and 1 and hides both views
        // at positions 2 to 5.
        for (int i = 0; i < pinText.length(); i++) {
            digitViews[i].setText(String.valueOf(pinText.charAt(i)));
            if (masked) {
                digitViews[i].setVisibility(View.VISIBLE);
                dotViews[i].setVisibility(View.INVISIBLE);
            } else {
                digitViews[i].setVisibility(View.INVISIBLE);
                dotViews[i].setVisibility(View.VISIBLE);
            }
        }

        // Positions from the text length up to maxLength are hidden; positions at or past
        // maxLength keep their previous visibility.
        for (int i = pinText.length(); i < maxLength; i++) {
            digitViews[i].setVisibility(View.INVISIBLE);
            dotViews[i].setVisibility(View.INVISIBLE);
        }
    }

    public void clearDots() {
        // Finds the dots by id rather than through dotViews and sets only their image; dots hidden
        // by refreshDots stay hidden.
        ImageView dot1 = getView().findViewById(Ids.dot1);
        ImageView dot2 = getView().findViewById(Ids.dot2);
        ImageView dot3 = getView().findViewById(Ids.dot3);
        ImageView dot4 = getView().findViewById(Ids.dot4);
        ImageView dot5 = getView().findViewById(Ids.dot5);
        ImageView dot6 = getView().findViewById(Ids.dot6);
        ImageView dots[] = {dot1, dot2, dot3, dot4, dot5, dot6};
        for(int i=0; i<6; i++) {
            dots[i].setImageResource(Drawables.dotEmpty);
        }
    }

    public String getPinText() {
        return pinText;
    }

    public void setPinText(String pinText) {
        this.pinText = pinText;
        refreshDots();
    }

    public void fillDots() {
        // Uses the same lookup as clearDots, switching every dot to the filled image however many
        // digits pinText holds.
        ImageView dot1 = getView().findViewById(Ids.dot1);
        ImageView dot2 = getView().findViewById(Ids.dot2);
        ImageView dot3 = getView().findViewById(Ids.dot3);
        ImageView dot4 = getView().findViewById(Ids.dot4);
        ImageView dot5 = getView().findViewById(Ids.dot5);
        ImageView dot6 = getView().findViewById(Ids.dot6);
        ImageView dots[] = {dot1, dot2, dot3, dot4, dot5, dot6};
        for(int i=0; i<6; i++) {
            dots[i].setImageResource(Drawables.dotFilled);
        }
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        refreshDots();
    }

    /**
     * Lowers the number of pin positions shown; it never grows past its current value.
     */
    public void setMaxLength(int maxLength) {
        // Example: starting from 6, setMaxLength(4) gives 4, and a later setMaxLength(8) still
        // leaves 4.
        this.maxLength = Math.min(this.maxLength, maxLength);
    }

    /**
     * Sets whether the entered digits are shown as text instead of dots.
     */
    public void setMasked(boolean masked) {
        this.masked = masked;
        refreshDots();
    }
}
