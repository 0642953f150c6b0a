/*
 * Tests GaloisField.DEFAULT as arithmetic modulo 929, as the expected values show, and checks that
 * it refuses zero inverses, the log of zero and negative degrees.
 */
package galois;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class GaloisFieldTest {

    private final GaloisField field = GaloisField.DEFAULT;

    @Test
    public void arithmeticStaysInTheField() {
        // 928 + 2 = 930 wraps to 1, and 1 - 3 = -2 wraps to 927.
        assertEquals(1, field.add(928, 2));
        assertEquals(927, field.subtract(1, 3));
        assertEquals(6, field.multiply(2, 3));
        assertEquals(0, field.multiply(0, 17));
        // 928 is -1 modulo 929, so its square is 1.
        assertEquals(928 * 928 % 929, field.multiply(928, 928));
        for (int a : new int[] {1, 2, 3, 500, 928}) {
            assertEquals(1, field.multiply(a, field.inverse(a)));
            assertEquals(a, field.exp(field.log(a)));
        }
    }

    @Test
    public void zeroAndNegativeDegreesAreRefused() {
        assertThrows(ArithmeticException.class, () -> field.inverse(0));
        assertThrows(IllegalArgumentException.class, () -> field.log(0));
        assertThrows(IllegalArgumentException.class, () -> field.monomial(-1, 1));
        // A zero coefficient gives the shared zero instance, whatever the degree.
        assertSame(field.getZero(), field.monomial(3, 0));
    }
}
