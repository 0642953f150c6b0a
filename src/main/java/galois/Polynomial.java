package galois;

/**
 * A polynomial over a {@link GaloisField}, its coefficients highest degree first.
 */
final class Polynomial {

    private final GaloisField field;
    private final int[] coefficients;

    Polynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
