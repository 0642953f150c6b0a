/*
 * Wraps a supplied ImageView in a resizable nudge layout: the image sits in a holder FrameLayout,
 * with a second full-size FrameLayout laid over it that carries the inherited resize controls.
 * createView applies the initial display size, builds the overlay, links clicks on the image to
 * the overlay's visibility and sizes the holder for a LinearLayout parent. The overlay is given
 * the outer container, the holder and the image's starting dimensions.
 */
package com.moengage.inapp.internal.engine.nudges

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import sdk.SdkInstance
import coremodel.ViewDimension
import stringpool.StringLookup
import inappmodel.CampaignPayload
import inappmodel.NudgeConfig

internal class ImageNudgeBuilder(
    context: Context,
    sdkInstance: SdkInstance,
    viewConfig: NudgeConfig,
    viewProvider: CampaignPayload,
    density: Float,
    private val imageView: ImageView
) : ResizeableNudgeBuilder(
    sdkInstance = sdkInstance,
    context = context,
    viewConfig = viewConfig,
    viewProvider = viewProvider,
    density = density
) {

    /**
     * Prefix added to each log message this class writes.
     */
    private val tag = StringLookup.get(7179)

    private fun getImageController(
        container: RelativeLayout,
        imageContainer: FrameLayout,
        imageDimension: ViewDimension,
        displaySize: DisplaySize,
        resizeableView: ImageView
    ): FrameLayout {
        sdkInstance.logger.log(message = { tag + StringLookup.get(31184) })
        // The apply receiver is the new overlay, so it is passed to addResizeControls as the view
        // that hosts the controls.
        return FrameLayout(this.context).apply {
            addResizeControls(
                container,
                imageContainer,
                imageDimension,
                displaySize,
                this,
                resizeableView
            )
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.BOTTOM
            }
            // Starts hidden; createView calls updateControllerVisibility right after building it.
            visibility = View.GONE
            // Qualified because inside apply a bare tag would resolve to the FrameLayout's own
            // View tag instead of this log prefix.
            sdkInstance.logger.log(message = { this@ImageNudgeBuilder.tag + StringLookup.get(31183) })
        }
    }

    @Throws(CouldNotCreateViewException::class)
    fun createView(
        orientation: Orientation,
        container: RelativeLayout,
        metrics: ViewDimension
    ): FrameLayout {
        sdkInstance.logger.log(message = { tag + StringLookup.get(38247) })
        // The image goes in first, so the overlay added later is drawn on top of it.
        val image = FrameLayout(context).apply {
            addView(imageView)
            updateDisplaySize(initialDisplaySize)
        }
        // Reads the image's layout params, so imageView must already have them before createView
        // runs.
        val controller = getImageController(
            container, image, ViewDimension(
                imageView.layoutParams.width, imageView.layoutParams.height
            ), currentDisplaySize, imageView
        )
        image.addView(controller)
        // Tapping the image updates the controller overlay.
        image.setOnClickListener {
            updateControllerVisibility(controller, true)
        }
        updateControllerVisibility(controller, true)
        image.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // The holder takes 0.9 of the spare space, shared by weight with its siblings.
                weight = 0.9f
            }
        sdkInstance.logger.log(message = { tag + StringLookup.get(38234) })
        return image
    }
}
