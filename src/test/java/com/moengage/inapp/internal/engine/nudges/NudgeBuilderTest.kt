/*
 * Robolectric tests of nudge layout against a 1000x2000 NudgeConfig. NudgeBuilder sizes and places
 * a RelativeLayout container for each InAppPosition and DisplaySize. ImageNudgeBuilder wraps an
 * image with a controller whose first child switches between minimised and fullscreen. place()
 * runs setPrimaryContainerDimensions on a fresh container with a 300x200 dimension and returns the
 * FrameLayout params it set, together with that same dimension object, which fullscreen rewrites
 * in place.
 */
package com.moengage.inapp.internal.engine.nudges

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.model.enums.InAppPosition
import coremodel.ViewDimension
import inappmodel.CampaignPayload
import inappmodel.NudgeConfig
import inappmodel.Spacing
import inappstyle.ScreenMetrics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.InstanceMeta
import sdk.SdkInstance

@RunWith(RobolectricTestRunner::class)
class NudgeBuilderTest {

    private val context = RuntimeEnvironment.getApplication()
    private val sdkInstance = SdkInstance(InstanceMeta("app"))
    private val config = NudgeConfig(ViewDimension(1000, 2000), 60, 100)
    private val spacing = Spacing(2.0, 2.0, 1.0, 1.0)

    private fun builder(position: InAppPosition) = NudgeBuilder(sdkInstance, config, CampaignPayload(position), 1f)

    private fun place(position: InAppPosition, size: DisplaySize): Pair<FrameLayout.LayoutParams, ViewDimension> {
        val container = RelativeLayout(context)
        val dimension = ViewDimension(300, 200)
        builder(position).setPrimaryContainerDimensions(container, ScreenMetrics(spacing, size), dimension)
        return container.layoutParams as FrameLayout.LayoutParams to dimension
    }

    @Test
    fun containerSizeAndMarginsPerPosition() {
        // The expected numbers follow this arithmetic: 960 is 1000 less 20 on each side, and 1900
        // is 2000 less 20 at the top, 20 at the bottom and the config's 60.
        assertEquals("960x1900", builder(InAppPosition.TOP).calculateContainerSize(ScreenMetrics(spacing, DisplaySize.FULLSCREEN)).toString())

        val (top, fullSize) = place(InAppPosition.TOP, DisplaySize.FULLSCREEN)
        assertEquals("960x1900", fullSize.toString())
        // Width is the computed 960 but height is MATCH_PARENT; the 80 top margin is 20 plus the
        // config's 60.
        assertEquals(listOf(960, ViewGroup.LayoutParams.MATCH_PARENT, 20, 80, 20), listOf(top.width, top.height, top.leftMargin, top.topMargin, top.bottomMargin))
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, top.gravity)
        // The status bar is counted once at the top, minimised or not.
        assertEquals(80, place(InAppPosition.TOP, DisplaySize.MINIMISED).first.topMargin)

        val (bottom, kept) = place(InAppPosition.BOTTOM_LEFT, DisplaySize.MINIMISED)
        assertEquals("300x200", kept.toString())
        // Minimised keeps the given 300x200 and wraps its height; the 120 bottom margin is 20 plus
        // the config's 100, and the top margin is still 80.
        assertEquals(listOf(300, ViewGroup.LayoutParams.WRAP_CONTENT, 80, 120), listOf(bottom.width, bottom.height, bottom.topMargin, bottom.bottomMargin))
        assertEquals(Gravity.BOTTOM or Gravity.LEFT, bottom.gravity)

        // Position ANY is refused with CouldNotCreateViewException instead of being placed.
        assertThrows(CouldNotCreateViewException::class.java) { place(InAppPosition.ANY, DisplaySize.MINIMISED) }
    }

    @Test
    fun imageNudgeShowsTheImageWithItsControllerOnTop() {
        val image = ImageView(context).apply { layoutParams = FrameLayout.LayoutParams(300, 200) }
        val nudgeBuilder = ImageNudgeBuilder(context, sdkInstance, config, CampaignPayload(InAppPosition.BOTTOM), 1f, image)
        val container = RelativeLayout(context)
        // The returned view holds the same ImageView at index 0 and the controller FrameLayout at
        // index 1.
        val view = nudgeBuilder.createView(Orientation.PORTRAIT, container, ViewDimension(300, 200))

        assertSame(image, view.getChildAt(0))
        val controller = view.getChildAt(1) as FrameLayout
        assertEquals(View.VISIBLE, controller.visibility)
        nudgeBuilder.updateControllerVisibility(controller, false)
        // A click on the nudge after the controller was hidden is expected to leave it VISIBLE.
        view.performClick()
        assertEquals(View.VISIBLE, controller.visibility)

        // The controller's first child toggles the size. Going to FULLSCREEN sets the image height
        // to MATCH_PARENT and gives the container the config's full 1000 width, not the 960 that
        // place computes. A second click returns to MINIMISED and restores the image's 200 height.
        controller.getChildAt(0).performClick()
        assertEquals(DisplaySize.FULLSCREEN, nudgeBuilder.currentDisplaySize)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.layoutParams.height)
        assertEquals(1000, container.layoutParams.width)
        controller.getChildAt(0).performClick()
        assertEquals(DisplaySize.MINIMISED, nudgeBuilder.currentDisplaySize)
        assertEquals(200, image.layoutParams.height)
    }
}
