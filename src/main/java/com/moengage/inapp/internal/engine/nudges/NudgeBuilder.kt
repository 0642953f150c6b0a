/*
 * Computes the size and placement of a nudge's primary container from the device dimensions,
 * converted margins, status bar height and navigation bar height. setPrimaryContainerDimensions
 * drives the flow: for fullscreen nudges it takes the usable area from calculateContainerSize,
 * then gets position-adjusted margins from transformMarginForInAppPosition, applies gravity for
 * the position and assigns the resulting FrameLayout params to the container. Only the top
 * position and the three bottom positions are handled; any other position raises
 * CouldNotCreateViewException, which callers must handle.
 */
package com.moengage.inapp.internal.engine.nudges

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.transformMargin
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.model.enums.InAppPosition
import sdk.SdkInstance
import coremodel.ViewDimension
import inappstyle.MetricsProvider
import inappstyle.ScreenMetrics
import stringpool.StringLookup
import inappmodel.CampaignPayload
import inappmodel.Margins
import inappmodel.NudgeConfig
import inappmodel.Spacing

internal open class NudgeBuilder(
    val sdkInstance: SdkInstance,
    val viewConfig: NudgeConfig,
    val viewProvider: CampaignPayload,
    val density: Float
) {
    /**
     * Prefix added to each log message this class writes.
     */
    private val tag = StringLookup.get(40354)

    fun calculateContainerSize(containerProvider: MetricsProvider): ViewDimension {

        val margins = transformMargin(
            sdkInstance,
            viewConfig.deviceDimensions, containerProvider.margin
        )
        // Device size minus the horizontal margins, and minus the vertical margins and the status
        // bar height; e.g. 1080x2400 with 40 on each side and a 60 status bar gives 1000x2260.
        return ViewDimension(
            viewConfig.deviceDimensions.width - margins.left - margins.right,
            viewConfig.deviceDimensions.height - margins.top - margins.bottom - viewConfig.statusBarHeight
        )

    }

    @Throws(CouldNotCreateViewException::class)
    fun setPrimaryContainerDimensions(
        container: RelativeLayout,
        containerProvider: ScreenMetrics,
        imageDimension: ViewDimension
    ) {
        sdkInstance.logger.log(message = { tag + StringLookup.get(27878) })
        val imageBgLayoutParams: FrameLayout.LayoutParams
        val displaySize = containerProvider.displaySize
        if (displaySize == DisplaySize.FULLSCREEN) {
            val containerSize = calculateContainerSize(containerProvider)
            sdkInstance.logger.log(message = { tag + StringLookup.get(27882) + containerSize })
            // Writes into the caller's imageDimension, so the caller sees the fullscreen size
            // after this returns.
            imageDimension.width = containerSize.width
            imageDimension.height = containerSize.height
            // Fullscreen uses the computed width and fills the parent's height; other sizes keep
            // the given width and wrap their content.
            imageBgLayoutParams =
                FrameLayout.LayoutParams(imageDimension.width, ViewGroup.LayoutParams.MATCH_PARENT)

        } else {
            imageBgLayoutParams =
                FrameLayout.LayoutParams(imageDimension.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Margins are first adjusted for the navigation bar when the nudge is anchored to the
        // bottom; the status bar is added once below.
        val containerMargins = transformMarginForInAppPosition(
            containerProvider.margin, viewProvider.position
        )
        // Gravity is set from the position first, because the fullscreen branch below ORs TOP onto
        // it instead of replacing it.
        setLayoutGravity(sdkInstance, imageBgLayoutParams, viewProvider.position)

        when (displaySize) {
            DisplaySize.FULLSCREEN -> {
                imageBgLayoutParams.gravity = imageBgLayoutParams.gravity or Gravity.TOP
                // Fullscreen and minimised both push the top margin down by the status bar height;
                // other sizes use the margins as given.
                imageBgLayoutParams.setMargins(
                    containerMargins.left,
                    containerMargins.top + viewConfig.statusBarHeight,
                    containerMargins.right,
                    containerMargins.bottom
                )
            }

            DisplaySize.MINIMISED -> {
                imageBgLayoutParams.setMargins(
                    containerMargins.left,
                    containerMargins.top + viewConfig.statusBarHeight,
                    containerMargins.right,
                    containerMargins.bottom
                )
            }

            else -> {
                imageBgLayoutParams.setMargins(
                    containerMargins.left,
                    containerMargins.top,
                    containerMargins.right,
                    containerMargins.bottom
                )
            }
        }
        container.layoutParams = imageBgLayoutParams
        sdkInstance.logger.log(message = { tag + StringLookup.get(27864) })
    }

    @Throws(CouldNotCreateViewException::class)
    fun transformMarginForInAppPosition(
        marginProvider: Spacing, position: InAppPosition
    ): Margins {
        val margins = transformMargin(
            sdkInstance,
            viewConfig.deviceDimensions, marginProvider
        )

        sdkInstance.logger.log(message = { tag + StringLookup.get(41515) + position })
        sdkInstance.logger.log(message = { tag + StringLookup.get(41529) + viewConfig })
        return when (position) {
            InAppPosition.TOP -> {
                Margins(
                    margins.left, margins.right, margins.top, margins.bottom
                )
            }

            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT -> {
                Margins(
                    margins.left, margins.right, margins.top, margins.bottom + viewConfig.navigationBarHeight
                )
            }

            else -> {
                // Any other position ends view creation here.
                throw CouldNotCreateViewException(StringLookup.get(40361) + position)
            }
        }

    }
}
