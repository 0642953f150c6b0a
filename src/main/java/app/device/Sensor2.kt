/*
 * Declares a contract with a reset operation and an integer size query.
 */
package app.device

interface Sensor2 {
    fun reset()
    fun size(): Int
}
