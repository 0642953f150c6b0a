/*
 * Declares a single callback method that takes no arguments, returns nothing and is run when
 * triggered.
 */
package app.events

interface Listener {
    fun trigger()
}
