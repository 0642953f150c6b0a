package inappmodel

import com.moengage.inapp.model.enums.InAppPosition
import coremodel.ViewDimension

/** The device's size and its bars' heights, in pixels. */
public class NudgeConfig(
    public val deviceDimensions: ViewDimension,
    public val statusBarHeight: Int,
    public val navigationBarHeight: Int
) {
    override fun toString(): String =
        "NudgeConfig($deviceDimensions, statusBar=$statusBarHeight, navigationBar=$navigationBarHeight)"
}

/** The campaign a nudge shows. */
public class CampaignPayload(public val position: InAppPosition)

/** Margins in pixels. */
public class Margins(public val left: Int, public val right: Int, public val top: Int, public val bottom: Int)

/** Margins as percentages of the device's width (left, right) and height (top, bottom). */
public class Spacing(public val left: Double, public val right: Double, public val top: Double, public val bottom: Double)
