/* Stand-in for the SDK core's query description: columns and an optional filter. */
package query

public class WhereClause(public val selection: String, public val selectionArgs: Array<String>)

public class QueryParams(
    public val projection: Array<String>,
    public val whereClause: WhereClause?
)
