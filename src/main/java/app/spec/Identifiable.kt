/*
 * Declares an empty interface that ValueSpec extends and that itself adds nothing.
 */
package app.spec

interface Identifiable
