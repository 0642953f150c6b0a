/*
 * Declares an interface with no members that only adds the Identifiable supertype to its
 * implementers.
 */
package app.spec

interface ValueSpec : Identifiable
