/*
 * Sealed widget content types, so a `when` can match them exhaustively, plus CardLabel, a separate
 * holder of one visibility string.
 */
package widget

/** What a widget shows. */
public sealed class WidgetContent

public class ImageContent(public val url: String, public val width: Int) : WidgetContent()

public class TextContent(public val text: String) : WidgetContent()

/** A button's content. */
public class CounterContent(public val text: String, public val width: Int) : WidgetContent()

public class CardLabel(public val visibility: String)
