/*
 * Exposes the PIN screen's view ids: two fragment containers, the title and forgot-PIN controls,
 * ten digit keys plus backspace and enter, and three groups of six views numbered 1 to 6.
 */
package res;

import in.org.elnenor.upiapp.R;

/** The app's R.id ids under the names the PIN pad uses. */
public final class Ids {

    /**
     * Ids of the containers that the keyboard and PIN input fragments are placed in.
     */
    public static final int keyboardFragment = R.id.keyboardFragment;
    public static final int pinInputFragment = R.id.pinInputFragment;
    public static final int titleText = R.id.titleText;
    public static final int forgotPinButton = R.id.forgotPinButton;
    /**
     * The ten digit keys, key0 through key9, come first, then the backspace and enter keys.
     */
    public static final int key0 = R.id.key0;
    public static final int key1 = R.id.key1;
    public static final int key2 = R.id.key2;
    public static final int key3 = R.id.key3;
    public static final int key4 = R.id.key4;
    public static final int key5 = R.id.key5;
    public static final int key6 = R.id.key6;
    public static final int key7 = R.id.key7;
    public static final int key8 = R.id.key8;
    public static final int key9 = R.id.key9;
    public static final int backspaceKey = R.id.backspaceKey;
    public static final int enterKey = R.id.enterKey;
    /**
     * Three groups follow, dots, dot backgrounds and digits, each numbered 1 to 6 in the same way.
     */
    public static final int dot1 = R.id.dot1;
    public static final int dot2 = R.id.dot2;
    public static final int dot3 = R.id.dot3;
    public static final int dot4 = R.id.dot4;
    public static final int dot5 = R.id.dot5;
    public static final int dot6 = R.id.dot6;
    public static final int dotBackground1 = R.id.dotBackground1;
    public static final int dotBackground2 = R.id.dotBackground2;
    public static final int dotBackground3 = R.id.dotBackground3;
    public static final int dotBackground4 = R.id.dotBackground4;
    public static final int dotBackground5 = R.id.dotBackground5;
    public static final int dotBackground6 = R.id.dotBackground6;
    public static final int digit1 = R.id.digit1;
    public static final int digit2 = R.id.digit2;
    public static final int digit3 = R.id.digit3;
    public static final int digit4 = R.id.digit4;
    public static final int digit5 = R.id.digit5;
    public static final int digit6 = R.id.digit6;

    /**
     * Private, so code outside this class cannot create an instance and only reads its constants.
     */
    private Ids() {
    }
}
