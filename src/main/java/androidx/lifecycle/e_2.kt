/*
 * Declares an empty generic class with one type parameter and no members.
 */
package androidx.lifecycle

public class e_2<T>
