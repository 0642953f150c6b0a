/*
 * Declares an interface with no members that extends BaseMarker, and WritableSpec builds on it.
 */
package app.spec

interface SpecNode : BaseMarker
