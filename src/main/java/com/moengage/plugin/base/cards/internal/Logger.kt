/*
 * Supplies the module-wide logger, built once on first use.
 */
package com.moengage.plugin.base.cards.internal

import com.moengage.core.internal.logger.Logger
import com.moengage.plugin.base.internal.logger.createLogger
import stringpool.StringLookup

internal val logger: Logger by lazy {
    createLogger(StringLookup.get(14486), StringLookup.get(14487))
}
