package inappstyle

import com.moengage.inapp.internal.model.enums.DisplaySize
import inappmodel.Spacing

/** A container's style: its margins. */
public open class MetricsProvider(public val margin: Spacing)

/** The primary container's style: its margins and how large it is shown. */
public class ScreenMetrics(margin: Spacing, public val displaySize: DisplaySize) : MetricsProvider(margin)
