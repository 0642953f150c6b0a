/*
 * Prints arithmetic in GaloisField.DEFAULT, the field of order 929, where sums and differences
 * wrap modulo 929: 500 + 600 gives 1100 − 929 = 171, 3 − 7 gives 925, and 45 times its inverse
 * gives 1.
 */
package galois;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Example of GaloisField: arithmetic in the default field of order 929. */
@RunWith(RobolectricTestRunner.class)
public class GaloisStart {

    @Test
    public void run() {
        GaloisField f = GaloisField.DEFAULT;
        System.out.println("order " + f.getOrder());
        System.out.println("500 + 600 = " + f.add(500, 600));
        System.out.println("3 - 7 = " + f.subtract(3, 7));
        System.out.println("45 * 67 = " + f.multiply(45, 67));
        System.out.println("inverse of 45 = " + f.inverse(45) + ", check: 45 * it = "
                + f.multiply(45, f.inverse(45)));
        System.out.println("3^10 = " + f.exp(10) + ", log(" + f.exp(10) + ") = " + f.log(f.exp(10)));
    }
}
