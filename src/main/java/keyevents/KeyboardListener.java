package keyevents;

/** Told of each change to the keyboard's digits and of a submitted PIN. */
public interface KeyboardListener {

    void onSubmit(String pin);

    void onInputChanged(String pin);
}
