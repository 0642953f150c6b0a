/*
 * Declares an interface with no members that extends BaseMarker and is in turn extended by
 * ReadableSpec.
 */
package app.spec

interface BaseSpec : BaseMarker
