/*
 * Robolectric tests for card rows. One test writes a Card through MarshallingHelper into a
 * DatabaseStorage table and reads every field back. The other runs DatabaseMigrationHandler from
 * one instance's store to another's. Each test opens its own database file through storage(name),
 * and rows() queries the full projection with no selection and hands the cursor to readCards. The
 * tests expect a helper built for one app id to get null for a row that a helper of another app id
 * wrote.
 */
package com.moengage.cards.core.internal.repository.local

import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.core.internal.storage.database.DatabaseStorage
import contract.TableColumns
import entity.Card
import model.CardPayload
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import query.QueryParams
import sdk.InstanceMeta
import sdk.SdkInstance
import vzzyrza.al

@RunWith(RobolectricTestRunner::class)
class CardStorageTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One value serves createTable, insert and every query, so all of them reach the same table.
     */
    private val table = al.a(22774)

    private fun storage(name: String) = DatabaseStorage(context, name, listOf(TableColumns.createTable(table)))

    private fun rows(storage: DatabaseStorage, helper: MarshallingHelper) =
        helper.readCards(storage.query(table, QueryParams(TableColumns.projection(), null)))

    /**
     * Read back by position: 5 is the version, 40 is totalShown and 7 is priority. The flags come
     * back as isHidden true, isNew false and isPinned true. In the payload, 2, 10, 20 and 3 return
     * as impression count, display time, expiry and lifetime impression count. The -1 primary id
     * is not kept: after one insert the first test expects 1.
     */
    private val card = Card(-1L, "c1", VisibilityStatus.HIDDEN, "offers", 5L, JSONObject().put("k", "v"), true,
        CardPayload(2L, false, 10L, 20L, 3L), 40L, false, true, 7)

    @Test
    fun writesACardToARowAndReadsItBack() {
        val instance = SdkInstance(InstanceMeta("app-a"))
        val helper = MarshallingHelper(context, instance)
        val storage = storage("a.db")
        storage.insert(table, helper.toContentValues(card))

        val read = rows(storage, helper).single()
        assertEquals(1L, read.primaryId())
        assertEquals(listOf("c1", "offers", VisibilityStatus.HIDDEN, 5L, "v", 40L, 7),
            listOf(read.id(), read.title(), read.status(), read.version(), read.rawData().getString("k"), read.totalShown(), read.priority()))
        assertEquals(listOf(true, false, true), listOf(read.isHidden(), read.isNew(), read.isPinned()))
        assertEquals(listOf(2L, 10L, 20L, 3L), read.payloadInfo().let { listOf(it.impressionCount, it.displayTime, it.expiry, it.totalImpressionCountLifeTime) })
        // readCardMap keys rows by card id, so its one key is "c1".
        assertEquals(read.id(), helper.readCardMap(storage.query(table, QueryParams(TableColumns.projection(), null))).keys.single())

        // The properties column is sealed for this instance: another instance cannot read the row.
        assertNull(MarshallingHelper(context, SdkInstance(InstanceMeta("app-b"))).readCard(
            storage.query(table, QueryParams(TableColumns.projection(), null))!!.apply { moveToFirst() }))
        // A null cursor gives an empty list rather than an exception.
        assertTrue(helper.readCards(null).isEmpty())
    }

    @Test
    fun migrationCopiesRowsFromOneInstancesStorageToAnothers() {
        val source = SdkInstance(InstanceMeta("app-a"))
        val target = SdkInstance(InstanceMeta("app-b"))
        val sourceStorage = storage("source.db")
        val targetStorage = storage("target.db")
        // A row sealed for another instance cannot be read by the source; the rows after it still move.
        sourceStorage.insert(table, MarshallingHelper(context, SdkInstance(InstanceMeta("app-c"))).toContentValues(card))
        sourceStorage.insert(table, MarshallingHelper(context, source).toContentValues(card))

        DatabaseMigrationHandler(context, source, target, sourceStorage, targetStorage).migrate()

        // Only the row the source itself sealed comes across; single() would fail if the app-c row
        // were copied too.
        val copied = rows(targetStorage, MarshallingHelper(context, target)).single()
        assertEquals("c1", copied.id())
        assertEquals("v", copied.rawData().getString("k"))
        // migrate leaves the source store holding rows it can still read, so it copies rather than
        // clears.
        assertNotEquals(0, rows(sourceStorage, MarshallingHelper(context, source)).size)
    }
}
