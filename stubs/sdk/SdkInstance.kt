/*
 * Stand-in for the SDK core's instance, written from its callers: one per app id, with its logger.
 * de.SdkInstance and coremodel.SdkInstance name this class too.
 */
package sdk

import com.moengage.core.internal.logger.Logger

public class InstanceMeta(public val instanceId: String) {
    public fun instanceId(): String = instanceId
}

public class SdkInstance(public val instanceMeta: InstanceMeta) {

    public val logger: Logger = Logger(instanceMeta.instanceId)

    /** [logger] under the name the cards module reads. */
    public val d: Logger get() = logger

    public fun instanceMeta(): InstanceMeta = instanceMeta
}
