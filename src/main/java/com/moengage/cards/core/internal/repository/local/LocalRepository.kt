/*
 * Stores one SDK instance's cards in an SQLite table through DatabaseStorage, and its sync details
 * in SharedPreferences; both are named with the instance id. MarshallingHelper converts between
 * cursor rows, Card entities and ContentValues, and the cursor from each query is closed by use.
 * Updates and deletes find a card by its id column, not its primary id. storeSyncResponse writes
 * the last sync time, interval and categories that CardController and CardRepository read back.
 */
package com.moengage.cards.core.internal.repository.local

import android.content.ContentValues
import android.content.Context
import com.moengage.cards.core.internal.repository.defaultSyncInterval
import com.moengage.cards.core.internal.repository.parseCardStatus
import com.moengage.cards.core.internal.repository.syncIntervalFromJson
import com.moengage.cards.core.internal.repository.syncIntervalToJson
import com.moengage.core.internal.storage.database.DatabaseStorage
import com.moengage.core.internal.storage.database.DatabaseStorage.Companion.quote
import com.moengage.core.internal.storage.encryptValue
import contract.TableColumns
import entity.Card
import entity.CardMeta
import meta.CardStats
import model.CardPayload
import model.Settings
import org.json.JSONArray
import org.json.JSONObject
import query.QueryParams
import query.WhereClause
import sdk.SdkInstance
import ud.CardsSyncResponse
import vzzyrza.al

/** One SDK instance's stored cards (an SQLite table) and sync details (its preferences). */
internal class LocalRepository(private val context: Context, private val sdkInstance: SdkInstance) {

    /**
     * The same name is used both for creating the table and for every query below.
     */
    private val tableName = al.a(22774)
    /**
     * Code below refers to positions 1, 6 and 9 of this projection, so its order matters.
     */
    private val columns = TableColumns.projection()
    /**
     * One database for each instance id, created with this one table.
     */
    private val storage = DatabaseStorage(
        context,
        "cards_" + sdkInstance.instanceMeta.instanceId,
        listOf(TableColumns.createTable(tableName))
    )
    private val marshallingHelper = MarshallingHelper(context, sdkInstance)
    /**
     * Private preferences for each instance, which hold the sync time, interval, categories and
     * all-category flag.
     */
    private val preferences =
        context.getSharedPreferences("cards_" + sdkInstance.instanceMeta.instanceId, Context.MODE_PRIVATE)

    /**
     * A null where clause reads every row.
     */
    fun getCards(): List<Card> =
        storage.query(tableName, QueryParams(columns, null)).use { marshallingHelper.readCards(it) }

    /**
     * Returns the first matching row, or null when no row has this id.
     */
    fun getCard(cardId: String): Card? =
        storage.query(tableName, QueryParams(columns, byId(cardId))).use { marshallingHelper.readCards(it) }
            .firstOrNull()

    /** Inserts a new card (primary id -1) or replaces the stored one. */
    fun saveCard(card: Card) {
        // Example: a card just parsed with primary id -1 is inserted; a card read back with a
        // stored primary id replaces the row with the same card id.
        if (card.primaryId() == -1L) {
            storage.insert(tableName, marshallingHelper.toContentValues(card))
        } else {
            storage.update(tableName, marshallingHelper.toContentValues(card), byId(card.id()))
        }
    }

    fun deleteCard(cardId: String) {
        storage.delete(tableName, byId(cardId))
    }

    /** Deletes every card and forgets the last sync, so the next sync fetches every card. */
    fun clearData() {
        // A null where clause deletes every row.
        storage.delete(tableName, null)
        // Clearing the last sync time makes the next sync request send 0.
        resetInboxData()
    }

    /** Forgets the last sync time and the categories. */
    fun resetInboxData() {
        // Keeps the sync interval and the all-category flag.
        preferences.edit().remove(LAST_SYNC_TIME).remove(CATEGORIES).apply()
    }

    /** Gives every card a fresh display state: no impressions, never displayed, no expiry. */
    fun resetInAppData() {
        // The where clause matches every row.
        storage.update(
            tableName,
            marshallingHelper.toPayloadValues(parseCardStatus(null)),
            WhereClause("1 = 1", emptyArray())
        )
    }

    fun markAsDelivered(cardId: String, isInAppCard: Boolean) {
        // A card id with no row is ignored.
        val card = getCard(cardId) ?: return
        // The in-app flag goes into the card's raw JSON, and the whole card is then saved.
        card.rawData().put(CardMeta.IN_APP, isInAppCard)
        saveCard(card)
    }

    fun markAsClicked(cardId: String) {
        // Sets position 9 of the matching row to 0 and leaves the other columns as they are.
        storage.update(tableName, ContentValues().apply { put(columns[9], 0) }, byId(cardId))
    }

    fun updateCardState(id: String, displayMeta: CardPayload, uiMeta: JSONObject, customState: JSONObject) {
        // A card id with no row is ignored.
        val card = getCard(id) ?: return
        card.rawData().put(Settings.UI_STATE, uiMeta).put(Settings.CUSTOM_STATE, customState)
        val values = marshallingHelper.toPayloadValues(displayMeta)
        // The raw JSON, now holding both states, is encrypted for this instance and written in the
        // same update as the payload values.
        values.put(columns[6], context.encryptValue(sdkInstance, card.rawData().toString()))
        storage.update(tableName, values, byId(id))
    }

    /** In seconds; 0 before the first sync. */
    fun getLastSyncTime(): Long = preferences.getLong(LAST_SYNC_TIME, 0L)

    /**
     * Without a stored interval the default is used; a malformed stored string makes JSONObject
     * throw.
     */
    fun getSyncInterval(): CardStats =
        preferences.getString(SYNC_INTERVAL, null)?.let { syncIntervalFromJson(JSONObject(it)) }
            ?: defaultSyncInterval()

    /**
     * Empty before any sync response has been stored; a malformed stored string throws.
     */
    fun getCategories(): List<String> =
        preferences.getString(CATEGORIES, null)?.let { com.moengage.core.internal.utils.jsonArrayToList(JSONArray(it)) }
            ?: emptyList()

    /**
     * False until a sync response stores the flag.
     */
    fun isAllCategoryEnabled(): Boolean = preferences.getBoolean(ALL_CATEGORY, false)

    /**
     * Categories, the flag and the time are always overwritten, while a response without an
     * interval keeps the previous one. apply writes to disk in the background but is visible to
     * reads at once.
     */
    fun storeSyncResponse(response: CardsSyncResponse, syncTime: Long) {
        preferences.edit().apply {
            putString(CATEGORIES, response.categories.toString())
            response.syncInterval?.let { putString(SYNC_INTERVAL, syncIntervalToJson(it).toString()) }
            putBoolean(ALL_CATEGORY, response.isAllCategoryEnabled)
            putLong(LAST_SYNC_TIME, syncTime)
        }.apply()
    }

    /**
     * Matches the quoted id column, with the id bound as an argument rather than placed in the
     * SQL.
     */
    private fun byId(cardId: String) = WhereClause(quote(columns[1]) + " = ?", arrayOf(cardId))

    /**
     * Preference keys, shared by the readers and by storeSyncResponse.
     */
    private companion object {
        const val LAST_SYNC_TIME = "lastSyncTime"
        const val SYNC_INTERVAL = "syncInterval"
        const val CATEGORIES = "categories"
        const val ALL_CATEGORY = "allCategoryEnabled"
    }
}
