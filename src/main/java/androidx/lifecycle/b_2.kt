/*
 * Generic class whose companion has four JVM-static accessors that each take an instance, and
 * every one of them throws NullPointerException instead of returning a value.
 */
package androidx.lifecycle

public class b_2<T> {
  public companion object {
    @JvmStatic
    public fun a(instance: b_2<*>): Function2<*, *, *> = throw NullPointerException()

    @JvmStatic
    public fun b(instance: b_2<*>): e_2<*> = throw NullPointerException()

    @JvmStatic
    public fun c(instance: b_2<*>): Function0<*> = throw NullPointerException()

    @JvmStatic
    public fun d(instance: b_2<*>): Long = throw NullPointerException()
  }
}
