package pluginmodel

/** The app id an event belongs to. */
public class AppId(public val value: String) {
    override fun toString(): String = value
}
