package res;

import in.org.elnenor.upiapp.R;

/** The app's R.layout ids under the names the PIN pad uses. */
public final class Layouts {

    public static final int fragmentEnterPin = R.layout.fragment_enter_pin;
    public static final int fragmentPinInput = R.layout.fragment_pin_input;
    public static final int fragmentNumericKeyboard = R.layout.fragment_numeric_keyboard;

    private Layouts() {
    }
}
