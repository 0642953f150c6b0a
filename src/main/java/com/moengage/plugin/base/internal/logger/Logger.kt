package com.moengage.plugin.base.internal.logger

import com.moengage.core.internal.logger.Logger

/** A logger for one of the plugin's modules, named by the plugin's tag and the module's. */
internal fun createLogger(tag: String, moduleTag: String): Logger = Logger("$tag/$moduleTag")
