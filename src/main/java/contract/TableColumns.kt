/*
 * Builds both the cards table's read projection and its CREATE TABLE statement from one ordered
 * list, so the two always list the columns in the same order.
 */
package contract

import com.moengage.core.internal.storage.database.DatabaseStorage.Companion.quote
import strings.StringLookup

/** The cards table's columns, in the order MarshallingHelper reads them by index. */
public object TableColumns {

    /**
     * Each pair is a StringLookup key for a column name and that column's SQL type.
     */
    private val columns = listOf(
        9791 to "INTEGER PRIMARY KEY AUTOINCREMENT",
        9792 to "TEXT",
        9793 to "TEXT",
        9794 to "TEXT",
        9795 to "TEXT",
        9796 to "INTEGER",
        9798 to "TEXT",
        9799 to "INTEGER",
        9800 to "INTEGER",
        9801 to "INTEGER",
        9802 to "INTEGER",
        9803 to "INTEGER"
    )

    /**
     * Names are looked up but left unquoted here, unlike in createTable.
     */
    @JvmStatic
    public fun projection(): Array<String> = columns.map { StringLookup.get(it.first) }.toTypedArray()

    /** The statement that makes the table. */
    @JvmStatic
    public fun createTable(tableName: String): String =
        "CREATE TABLE IF NOT EXISTS ${quote(tableName)} (" +
            columns.joinToString(",") { quote(StringLookup.get(it.first)) + " " + it.second } + ")"
}
