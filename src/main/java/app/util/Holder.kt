/*
 * Declares a class with no members, properties or explicit constructor parameters.
 */
package app.util

class Holder
