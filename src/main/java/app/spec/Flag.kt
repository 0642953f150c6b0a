/*
 * Declares an empty marker interface that adds no members of its own.
 */
package app.spec

interface Flag
