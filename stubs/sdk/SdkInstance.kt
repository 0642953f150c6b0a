/*
 * Stand-in for the SDK core's instance, written from its callers: one per app id, with its logger,
 * its task handler and the base URL of the server it talks to (a setting; empty for none).
 * de.SdkInstance and coremodel.SdkInstance name this class too.
 */
package sdk

import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger

public class InstanceMeta(public val instanceId: String) {
    public fun instanceId(): String = instanceId
}

public class SdkInstance(public val instanceMeta: InstanceMeta, public val baseUrl: String = "") {

    public val logger: Logger = Logger(instanceMeta.instanceId)

    public val taskHandler: TaskHandler = TaskHandler()

    /** [logger] under the name the cards module reads. */
    public val d: Logger get() = logger

    public fun instanceMeta(): InstanceMeta = instanceMeta

    public fun taskHandler(): TaskHandler = taskHandler
}
