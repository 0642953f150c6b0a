package model

/** The hours of the day a card may show in, as hour and minute text; empty is no limit. */
public class TimeWindow(public val startTime: String, public val endTime: String)
