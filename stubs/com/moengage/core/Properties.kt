/* Stand-in for the SDK core's event properties: named attributes and the non-interactive flag. */
package com.moengage.core

public class Properties {

    public val attributes: MutableMap<String, Any?> = LinkedHashMap()

    public var isInteractive: Boolean = true
        private set

    public fun addAttribute(name: String, value: Any?): Properties {
        attributes[name] = value
        return this
    }

    public fun setNonInteractive(): Properties {
        isInteractive = false
        return this
    }
}
