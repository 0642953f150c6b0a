package res;

import in.org.elnenor.upiapp.R;

/** The app's R.drawable ids under the names the PIN pad uses. */
public final class Drawables {

    public static final int dotEmpty = R.drawable.dot_empty;
    public static final int dotFilled = R.drawable.dot_filled;

    private Drawables() {
    }
}
