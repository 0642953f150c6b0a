package keyevents;

/** The keyboard's listener until one is set: it ignores every event. */
public class DefaultKeyboardListener implements KeyboardListener {

    @Override
    public void onSubmit(String pin) {
    }

    @Override
    public void onInputChanged(String pin) {
    }
}
