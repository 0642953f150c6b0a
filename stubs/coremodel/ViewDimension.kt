/* Stand-in for the SDK core's view size in pixels, written from its callers. */
package coremodel

public class ViewDimension(public var width: Int, public var height: Int) {
    override fun toString(): String = "${width}x$height"
}
