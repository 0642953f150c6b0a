/* Stand-in for the SDK core's operation results: a failure, or a success with its data. */
package de

public sealed class OperationResult

public class OperationFailure : OperationResult()

public class OperationSuccess<T>(public val data: T) : OperationResult()
