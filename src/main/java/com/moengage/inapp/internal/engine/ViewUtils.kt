/*
 * Helpers for laying out nudges. transformMargin turns percentage spacing into pixel margins taken
 * from the device size, and setLayoutGravity maps a nudge position to FrameLayout gravity flags,
 * throwing for positions it does not map.
 */
package com.moengage.inapp.internal.engine

import android.view.Gravity
import android.widget.FrameLayout
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.model.enums.InAppPosition
import sdk.SdkInstance
import coremodel.ViewDimension
import inappmodel.Margins
import inappmodel.Spacing

/** The spacing's percentages as pixels of the device's width and height. */
internal fun transformMargin(sdkInstance: SdkInstance, deviceDimensions: ViewDimension, spacing: Spacing): Margins {
    // Left and right are taken from the width, top and bottom from the height, and toInt
    // truncates. Example: width 1080 with left 3.3 gives 35.64, so 35 pixels.
    val margins = Margins(
        (deviceDimensions.width * spacing.left / 100).toInt(),
        (deviceDimensions.width * spacing.right / 100).toInt(),
        (deviceDimensions.height * spacing.top / 100).toInt(),
        (deviceDimensions.height * spacing.bottom / 100).toInt()
    )
    // Logged in the order left, right, top, bottom, the same order in which they are built.
    sdkInstance.logger.log { "transformMargin(): ${margins.left} ${margins.right} ${margins.top} ${margins.bottom}" }
    return margins
}

/** Anchors the view where the nudge's position says. */
@Throws(CouldNotCreateViewException::class)
internal fun setLayoutGravity(sdkInstance: SdkInstance, layoutParams: FrameLayout.LayoutParams, position: InAppPosition) {
    // Example: BOTTOM_LEFT gives BOTTOM or LEFT. ANY and any other unlisted position reach the
    // else branch and throw before the gravity is assigned, so the params keep their previous
    // gravity.
    layoutParams.gravity = when (position) {
        InAppPosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        InAppPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        InAppPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.LEFT
        InAppPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
        else -> throw CouldNotCreateViewException("unsupported position $position")
    }
    // Reached only when a gravity was set.
    sdkInstance.logger.log { "setLayoutGravity(): $position" }
}
