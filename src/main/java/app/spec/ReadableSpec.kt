/*
 * Declares an interface with no members that extends BaseSpec, so its implementers are also
 * BaseMarker types.
 */
package app.spec

interface ReadableSpec : BaseSpec
