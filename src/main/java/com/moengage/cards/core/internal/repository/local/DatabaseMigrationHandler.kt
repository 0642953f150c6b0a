/*
 * Copies every row of one card table from a source database into a target one, reading each row as
 * a card and writing it back as content values. Any error is logged, not rethrown, so rows
 * inserted before it stay in the target.
 */
package com.moengage.cards.core.internal.repository.local

import android.content.Context
import android.database.Cursor
import com.moengage.core.internal.storage.database.DatabaseStorage
import contract.TableColumns
import query.QueryParams
import sdk.SdkInstance
import vzzyrza.al

internal class DatabaseMigrationHandler(
    private val context: Context,
    private val sourceInstance: SdkInstance,
    private val instance: SdkInstance,
    private val sourceStorage: DatabaseStorage,
    private val targetStorage: DatabaseStorage
) {
    private val tag = al.a(22773)

    fun migrate() {
        val tableName = al.a(22774)
        val sourceHelper = MarshallingHelper(context, sourceInstance)
        // The reading helper is built with the source instance and the writing helper with the
        // target instance.
        val targetHelper = MarshallingHelper(context, instance)
        var cursor: Cursor? = null
        try {
            instance.logger.log { tag + al.a(30216) }
            // The null second argument sets no filter, so every row is read.
            cursor = sourceStorage.query(tableName, QueryParams(TableColumns.projection(), null))
            // An empty table or null cursor inserts nothing but still logs completion.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A row that cannot be read is skipped; the rows after it are still copied.
                    val card = sourceHelper.readCard(cursor) ?: continue
                    targetStorage.insert(tableName, targetHelper.toContentValues(card))
                } while (cursor.moveToNext())
            }
            instance.logger.log { tag + al.a(30219) }
        } catch (e: Throwable) {
            // After an error the completion log above is skipped.
            instance.logger.log(1, e) { tag + al.a(30171) }
        } finally {
            // Runs on every exit, including any thrown error, so the cursor never leaks.
            cursor?.close()
        }
    }
}
