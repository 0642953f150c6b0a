package res;

import in.org.elnenor.upiapp.R;

/** The app's R.color ids under the names the PIN pad uses. */
public final class Colors {

    public static final int pinFilled = R.color.pinFilled;
    public static final int pinEmpty = R.color.pinEmpty;

    private Colors() {
    }
}
