package res;

import in.org.elnenor.upiapp.R;

/** The app's R.string ids under the names the PIN pad uses. */
public final class Strings {

    public static final int generatePinTitle = R.string.generatePinTitle;
    public static final int changePinTitle = R.string.changePinTitle;

    private Strings() {
    }
}
