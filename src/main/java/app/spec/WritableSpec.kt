/*
 * Declares an interface with no members that extends SpecNode, and through it BaseMarker too.
 */
package app.spec

interface WritableSpec : SpecNode
