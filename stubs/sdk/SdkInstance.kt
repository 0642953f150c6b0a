/*
 * Stand-in for the SDK core's instance, written from its callers: one per app id, with its logger,
 * its task handler, the base URL of the server it talks to (a setting; empty for none) and the
 * settings its server sends (remoteConfig).
 */
package sdk

import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger

public class InstanceMeta(public val instanceId: String) {
    public fun instanceId(): String = instanceId
}

/** The instance's settings from its server: network use and background push sync. */
public class RemoteConfig {
    @Volatile
    public var isNetworkEnabled: Boolean = true

    @Volatile
    public var isBackgroundSyncEnabled: Boolean = true

    /** Milliseconds between background push syncs. */
    @Volatile
    public var pushAmpSyncInterval: Long = 60 * 60 * 1000L
}

public class SdkInstance(public val instanceMeta: InstanceMeta, public val baseUrl: String = "") {

    public val logger: Logger = Logger(instanceMeta.instanceId)

    public val taskHandler: TaskHandler = TaskHandler()

    public val remoteConfig: RemoteConfig = RemoteConfig()

    public fun instanceMeta(): InstanceMeta = instanceMeta

    public fun taskHandler(): TaskHandler = taskHandler
}
