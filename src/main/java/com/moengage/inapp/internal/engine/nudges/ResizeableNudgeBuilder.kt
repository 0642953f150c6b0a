/*
 * Extends NudgeBuilder with a display size state and a button that toggles it. addResizeControls
 * puts that button into the controller frame; a click flips currentDisplaySize between MINIMISED
 * and FULLSCREEN, resizes the primary container through setPrimaryContainerDimensions and the
 * image's layout params, then relabels the button. updateControllerVisibility shows or removes the
 * controller.
 */
package com.moengage.inapp.internal.engine.nudges

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.moengage.inapp.internal.model.enums.DisplaySize
import sdk.SdkInstance
import coremodel.ViewDimension
import `in`.org.elnenor.upiapp.R
import inappmodel.CampaignPayload
import inappmodel.NudgeConfig
import inappstyle.ScreenMetrics
import inappmodel.Spacing

/**
 * A nudge that starts minimised and that its controller switches between minimised and full
 * screen.
 */
internal open class ResizeableNudgeBuilder(
    sdkInstance: SdkInstance,
    val context: Context,
    viewConfig: NudgeConfig,
    viewProvider: CampaignPayload,
    density: Float
) : NudgeBuilder(sdkInstance, viewConfig, viewProvider, density) {

    /**
     * Every instance starts minimised.
     */
    val initialDisplaySize: DisplaySize = DisplaySize.MINIMISED
    /**
     * Only updateDisplaySize changes this, and the button's click handler calls it.
     */
    var currentDisplaySize: DisplaySize = initialDisplaySize
        private set

    fun updateDisplaySize(displaySize: DisplaySize) {
        currentDisplaySize = displaySize
    }

    /**
     * Adds to [controller] a button that resizes [container] and [resizeableView]: full screen, or
     * back to [imageDimension] when minimised.
     */
    fun addResizeControls(
        container: RelativeLayout,
        imageContainer: FrameLayout,
        imageDimension: ViewDimension,
        displaySize: DisplaySize,
        controller: FrameLayout,
        resizeableView: ImageView
    ) {
        // A copy taken once, so later changes to the passed dimension do not affect the button.
        val minimised = ViewDimension(imageDimension.width, imageDimension.height)
        val button = TextView(context)
        // Reads the current size each time it runs: full screen shows the minimise text, and
        // minimised shows the expand text.
        fun label() = button.setText(
            if (currentDisplaySize == DisplaySize.FULLSCREEN) R.string.nudgeMinimise else R.string.nudgeExpand
        )
        label()
        // The next size comes from the current state, and the state is updated only after both
        // views are resized, so label() must run after updateDisplaySize.
        button.setOnClickListener {
            val next = if (currentDisplaySize == DisplaySize.FULLSCREEN) DisplaySize.MINIMISED else DisplaySize.FULLSCREEN
            // The minimised dimensions are used in both directions. Example: with 300 by 200,
            // expanding gives the image width 300 and height MATCH_PARENT, and minimising gives
            // 300 by 200 again.
            val size = ViewDimension(minimised.width, minimised.height)
            // Spacing is zero on every side, and the ScreenMetrics carries the target display
            // size.
            setPrimaryContainerDimensions(container, ScreenMetrics(Spacing(0.0, 0.0, 0.0, 0.0), next), size)
            // Assigning the params back, rather than only changing their fields, lets the view
            // pick up the new size.
            resizeableView.layoutParams = resizeableView.layoutParams.apply {
                width = size.width
                height = if (next == DisplaySize.FULLSCREEN) ViewGroup.LayoutParams.MATCH_PARENT else size.height
            }
            updateDisplaySize(next)
            label()
            // Asks the image's container to lay out again with the new sizes.
            imageContainer.requestLayout()
        }
        // The button wraps its text and sits at the bottom end of the controller.
        controller.addView(button, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END
        ))
        // The displaySize parameter appears only in this log; the button works from
        // currentDisplaySize.
        sdkInstance.logger.log { "addResizeControls(): starts $displaySize" }
    }

    fun updateControllerVisibility(controller: FrameLayout, show: Boolean) {
        // GONE also frees the controller's space in the layout, unlike INVISIBLE.
        controller.visibility = if (show) View.VISIBLE else View.GONE
    }
}
