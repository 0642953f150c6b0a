package pinevents;

/** Receives the PIN once it is submitted. */
public interface PinListener {

    void onPinEntered(String pin);
}
