package entity

import model.Schedule
import org.json.JSONObject

/** A card as the server sends it: its id, show limits, schedule and the whole JSON. */
public class CardData(
    private val id: String,
    private val limits: Limits,
    private val schedule: Schedule,
    private val rawData: JSONObject
) {
    public fun id(): String = id
    public fun limits(): Limits = limits
    public fun schedule(): Schedule = schedule
    public fun rawData(): JSONObject = rawData
}
