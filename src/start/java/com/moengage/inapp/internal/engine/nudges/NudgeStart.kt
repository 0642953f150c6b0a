/*
 * Builds an ImageNudgeBuilder for a bottom-positioned campaign around a 400 by 300 image and
 * drives it under Robolectric. The builder first sizes a RelativeLayout container and then builds
 * the nudge view. The test then taps the resize control and prints the display size and the
 * container width before and after the tap.
 */
package com.moengage.inapp.internal.engine.nudges

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.model.enums.InAppPosition
import coremodel.ViewDimension
import inappmodel.CampaignPayload
import inappmodel.NudgeConfig
import inappmodel.Spacing
import inappstyle.ScreenMetrics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.InstanceMeta
import sdk.SdkInstance

/** Example of the nudge views: places a bottom nudge and builds an image nudge, printing each step. */
@RunWith(RobolectricTestRunner::class)
class NudgeStart {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val config = NudgeConfig(ViewDimension(1080, 2400), 60, 120)
        val image = ImageView(context).apply { layoutParams = FrameLayout.LayoutParams(400, 300) }
        val builder = ImageNudgeBuilder(context, SdkInstance(InstanceMeta("demo-app")), config,
            CampaignPayload(InAppPosition.BOTTOM), 2f, image)
        val container = RelativeLayout(context)
        val size = ViewDimension(400, 300)
        // The cast on the next line relies on this call having set FrameLayout.LayoutParams on the
        // container; a fresh RelativeLayout has none, so without this call the cast would throw.
        builder.setPrimaryContainerDimensions(container, ScreenMetrics(Spacing(5.0, 5.0, 2.0, 2.0), DisplaySize.MINIMISED), size)
        val params = container.layoutParams as FrameLayout.LayoutParams
        println("Bottom nudge on $config: ${params.width} wide, margins left ${params.leftMargin}, bottom ${params.bottomMargin}")
        // createView returns the nudge root, which the printout expects to hold two layers, the
        // image and the controller.
        val view = builder.createView(Orientation.PORTRAIT, container, size)
        println("Image nudge built with ${view.childCount} layers (image, controller); size ${builder.currentDisplaySize}")
        (view.getChildAt(1) as FrameLayout).getChildAt(0).performClick()
        println("Resize tapped: size ${builder.currentDisplaySize}, container ${container.layoutParams.width} wide")
    }
}
