/* Stand-in for the SDK core's operation results: r_2 is a result, t_2 a failure, u_2 a success. */
package de

public sealed class r_2

public class t_2 : r_2()

public class u_2<T>(public val data: T) : r_2()
