/*
 * Converts cards between database rows and ContentValues. Writes go through toContentValues for a
 * full row or toPayloadValues for the payload-status column alone. Reads go through readCard,
 * which the list and map readers call once per cursor row. readCard depends on a fixed column
 * order in the cursor. The properties column is encrypted on write and decrypted on read with the
 * same sdkInstance, so both directions must change together.
 */
package com.moengage.cards.core.internal.repository.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.moengage.cards.core.internal.repository.cardStatusToJson
import com.moengage.cards.core.internal.repository.parseCardStatus
import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.core.internal.storage.decryptValue
import com.moengage.core.internal.storage.encryptValue
import entity.Card
import model.CardPayload
import sdk.SdkInstance
import org.json.JSONObject
import strings.StringLookup

internal class MarshallingHelper(
    private val context: Context,
    private val sdkInstance: SdkInstance
) {
    /**
     * Prefix added to every log message written by this class.
     */
    private val tag = StringLookup.get(9784)

    /**
     * Holds just one column: the payload-status JSON, stored under the same key that
     * toContentValues uses for it.
     */
    fun toPayloadValues(cardPayload: CardPayload): ContentValues {
        return ContentValues().apply {
            put(StringLookup.get(9794), cardStatusToJson(cardPayload).toString())
        }
    }

    /**
     * Collects column 0 of every row as a string, and a null or empty cursor yields an empty list.
     * The cursor is not closed here and ends positioned after its last row.
     */
    fun readStrings(cursor: Cursor?): MutableList<String> {
        val datas = mutableListOf<String>()
        if (cursor?.moveToFirst() == true) {
            do {
                val column = cursor.getString(0)
                datas.add(column)
            } while (cursor.moveToNext())
        }
        return datas
    }

    /**
     * Rows that readCard cannot parse come back as null and are dropped, so the list can be
     * shorter than the cursor's row count.
     */
    fun readCards(cursor: Cursor?): MutableList<Card> {
        val datas = mutableListOf<Card>()
        if (cursor?.moveToFirst() == true) {
            do {
                val data = readCard(cursor)
                data?.let {
                    datas.add(it)
                }
            } while (cursor.moveToNext())
        }
        return datas
    }

    /**
     * Keyed by id(); when two rows share a key, the later row overwrites the earlier one.
     */
    fun readCardMap(cursor: Cursor?): Map<String, Card> {
        val datas = mutableMapOf<String, Card>()
        if (cursor?.moveToFirst() == true) {
            do {
                val data = readCard(cursor)
                // Unparsable rows are skipped here too, so they never reach the map.
                if (data != null) {
                    datas[data.id()] = data
                }
            } while (cursor.moveToNext())
        }
        return datas
    }

    /**
     * Reads one card from the cursor's current row by column position without moving the cursor.
     * Any exception turns the whole row into null after being logged: an unknown status name,
     * malformed JSON in column 3 or 6, or a failed decryption.
     */
    fun readCard(cursor: Cursor): Card? {
        return try {
            val id = cursor.getLong(0)
            val campaignId = cursor.getString(1)
            val status = cursor.getString(4)
            // valueOf needs the exact constant name, which toContentValues writes via
            // status().name. A value differing even in case throws and drops the row.
            val visibilityStatus = VisibilityStatus.valueOf(status)
            val category = cursor.getString(2)
            val syncTime = cursor.getLong(5)
            // Column 6 is passed through context.decryptValue before parsing; toContentValues
            // writes it through context.encryptValue.
            val properties = JSONObject(
                context.decryptValue(sdkInstance, cursor.getString(6))
            )
            // Only 1 reads as true, so 0 or any other stored integer reads as false, matching the
            // 1/0 that toContentValues writes.
            val isHidden = cursor.getInt(7) == 1

            val payloadStatus = parseCardStatus(JSONObject(cursor.getString(3)))
            val totalShown = cursor.getLong(8)
            val isNew = cursor.getInt(9) == 1
            val isPinned = cursor.getInt(10) == 1
            val priority = cursor.getInt(11)

            Card(
                id,
                campaignId,
                visibilityStatus,
                category,
                syncTime,
                properties,
                isHidden,
                payloadStatus,
                totalShown,
                isNew,
                isPinned,
                priority
            )
        } catch (ex: Exception) {
            sdkInstance.logger.log(1, ex) { tag + StringLookup.get(48605) }
            null
        }
    }


    /**
     * Builds a complete row for insert or replace. Booleans become 1 or 0 and the status enum
     * becomes its name, which is the form readCard expects.
     */
    fun toContentValues(card: Card): ContentValues {
        val contentValues = ContentValues()
        // A primaryId of -1 leaves the primary-key column out of the values entirely, while any
        // other value, including 0, is written as given.
        if (card.primaryId() != -1L) {
            contentValues.put(StringLookup.get(9791), card.primaryId())
        }
        contentValues.put(StringLookup.get(9792), card.id())
        contentValues.put(StringLookup.get(9793), card.title())
        contentValues.put(
            StringLookup.get(9794),
            cardStatusToJson(card.payloadInfo()).toString()
        )
        contentValues.put(StringLookup.get(9795), card.status().name)
        contentValues.put(StringLookup.get(9796), card.version())
        contentValues.put(StringLookup.get(9798), context.encryptValue(sdkInstance, card.rawData().toString()))
        contentValues.put(StringLookup.get(9799), if (card.isHidden()) 1 else 0)
        contentValues.put(StringLookup.get(9800), card.totalShown())
        contentValues.put(StringLookup.get(9801), if (card.isNew()) 1 else 0)
        contentValues.put(StringLookup.get(9802), if (card.isPinned()) 1 else 0)
        contentValues.put(StringLookup.get(9803), card.priority())
        return contentValues
    }
}
