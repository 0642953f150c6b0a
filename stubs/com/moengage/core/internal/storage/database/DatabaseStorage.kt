/*
 * Stand-in for the SDK core's database, written from its callers, over Android's SQLite: one
 * database file a name, its tables made by the given statements. Table and column names are quoted,
 * since the module's names come from the string lookup; values are always bound as parameters.
 */
package com.moengage.core.internal.storage.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import query.QueryParams
import query.WhereClause

public class DatabaseStorage(
    context: Context,
    name: String,
    private val createStatements: List<String>
) : SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        createStatements.forEach { db.execSQL(it) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    public fun query(tableName: String, queryParams: QueryParams): Cursor? {
        val sql = StringBuilder("SELECT ")
            .append(queryParams.projection.joinToString(",") { quote(it) })
            .append(" FROM ").append(quote(tableName))
        queryParams.whereClause?.let { sql.append(" WHERE ").append(it.selection) }
        return readableDatabase.rawQuery(sql.toString(), queryParams.whereClause?.selectionArgs)
    }

    /** Returns the new row's id. */
    public fun insert(tableName: String, contentValues: ContentValues): Long {
        val keys = contentValues.keySet().toList()
        val sql = "INSERT INTO ${quote(tableName)} (${keys.joinToString(",") { quote(it) }}) VALUES (" +
            keys.joinToString(",") { "?" } + ")"
        return writableDatabase.compileStatement(sql).use { statement ->
            bind(statement, keys.map { contentValues.get(it) })
            statement.executeInsert()
        }
    }

    /** Updates the rows the clause selects; returns how many. */
    public fun update(tableName: String, contentValues: ContentValues, whereClause: WhereClause): Int {
        val keys = contentValues.keySet().toList()
        val sql = "UPDATE ${quote(tableName)} SET ${keys.joinToString(",") { quote(it) + " = ?" }}" +
            " WHERE ${whereClause.selection}"
        return writableDatabase.compileStatement(sql).use { statement ->
            bind(statement, keys.map { contentValues.get(it) } + whereClause.selectionArgs)
            statement.executeUpdateDelete()
        }
    }

    /** Deletes the rows the clause selects, or all rows without one; returns how many. */
    public fun delete(tableName: String, whereClause: WhereClause?): Int =
        writableDatabase.delete(quote(tableName), whereClause?.selection, whereClause?.selectionArgs)

    private fun bind(statement: SQLiteStatement, values: List<Any?>) {
        values.forEachIndexed { index, value ->
            when (value) {
                null -> statement.bindNull(index + 1)
                is Boolean -> statement.bindLong(index + 1, if (value) 1 else 0)
                is Number -> if (value is Double || value is Float) {
                    statement.bindDouble(index + 1, value.toDouble())
                } else {
                    statement.bindLong(index + 1, value.toLong())
                }
                else -> statement.bindString(index + 1, value.toString())
            }
        }
    }

    public companion object {
        /** An SQL identifier in double quotes. */
        @JvmStatic
        public fun quote(name: String): String = "\"" + name.replace("\"", "\"\"") + "\""
    }
}
