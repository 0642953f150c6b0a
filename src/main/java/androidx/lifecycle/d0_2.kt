/*
 * Open class holding a private HashMap from String keys to Int values.
 */
package androidx.lifecycle

public open class d0_2 {
  private val a: Map<String, Int> = HashMap()
}
