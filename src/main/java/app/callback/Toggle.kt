/*
 * Declares a single-method contract for switching something on or off with a boolean.
 */
package app.callback

interface Toggle {
    fun setEnabled(enabled: Boolean)
}
