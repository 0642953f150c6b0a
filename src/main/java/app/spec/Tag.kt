/*
 * Declares an empty interface with no methods, used purely as a type label.
 */
package app.spec

interface Tag
