/*
 * Provides arithmetic modulo a prime order: multiplication and inversion become index arithmetic
 * on tables of a generator's powers and logarithms, built once in the constructor alongside shared
 * zero and one polynomials. Operands must lie in 0 to order minus one.
 */
package galois;

/**
 * Arithmetic in the prime field of integers modulo {@code order}, backed by
 * exponent and logarithm tables built from a generator.
 */
public final class GaloisField {

    /**
     * The default Galois field we will use.
     */
    public static final GaloisField DEFAULT = new GaloisField(929, 3);

    private final int order;
    private final int[] expTable;
    private final int[] logTable;
    private final Polynomial zero;
    private final Polynomial one;

    private GaloisField(int order, int generator) {
        this.order = order;
        this.expTable = new int[order];
        this.logTable = new int[order];
        int x = 1;
        // expTable[i] holds generator^i mod order; the logarithms are complete only if these
        // powers reach every nonzero residue.
        for (int i = 0; i < order; i++) {
            expTable[i] = x;
            x = (x * generator) % order;
        }
        // Stops at order-2 because expTable[order-1] comes back to 1; logTable[0] is never set,
        // which is why log rejects zero.
        for (int i = 0; i < order - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new Polynomial(this, new int[] { 0 });
        one = new Polynomial(this, new int[] { 1 });
    }

    int add(int a, int b) {
        return (a + b) % order;
    }

    /**
     * Generates polynomials of the type {@code coef * x^deg}
     */
    Polynomial monomial(int deg, int coef) {
        if (deg < 0) {
            throw new IllegalArgumentException();
        }
        if (coef == 0) {
            return zero;
        }
        int[] coefficients = new int[deg + 1];
        coefficients[0] = coef;
        return new Polynomial(this, coefficients);
    }

    int exp(int a) {
        return expTable[a];
    }

    Polynomial getOne() {
        return one;
    }

    int getOrder() {
        return order;
    }

    Polynomial getZero() {
        return zero;
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Returns g^(order-1-log a); for order 929, log 3 is 1, so this reads expTable[927], which
        // is 310, and 3*310 = 930 ≡ 1.
        return expTable[order - logTable[a] - 1];
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (order - 1)];
    }

    int subtract(int a, int b) {
        // Adding order first keeps the result nonnegative, so subtract(2, 5) = 926.
        return (a + order - b) % order;
    }
}
