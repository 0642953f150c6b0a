/* Stand-in for the SDK core's query description: columns, an optional filter, order and limit. */
package query

public class WhereClause(public val selection: String, public val selectionArgs: Array<String>)

public class QueryParams(
    public val projection: Array<String>,
    public val whereClause: WhereClause?,
    public val orderBy: String? = null,
    public val limit: Int = -1
)
