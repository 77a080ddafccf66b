/*
 * Stores and reads the ticketAdditionalFieldValueData rows for a ticket through the SQL driver.
 * Both write methods upsert one row with REPLACE INTO and then notify the table name.
 * getByTicketID returns a lazy Query that registers its listeners under that same name, so live
 * reads re-run after each write. The generic getByTicketID maps cursor columns by position, and
 * the plain overload uses it to build TicketAdditionalFieldValueData objects.
 */
package com.fenteno.db.`data`

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class TicketAdditionalFieldValueDataQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * SELECT * returns columns in the table's declared order, so indexes 0 to 3 must match the
     * mapper's parameter order, and the !! on each one throws if any column is NULL.
     */
    public fun <T : Any> getByTicketID(ticketID: String, mapper: (
        key: String,
        ticketID: String,
        fieldID: String,
        fieldValue: String,
    ) -> T): Query<T> = GetByTicketIDQuery(ticketID) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!
        )
    }

    /**
     * The trailing underscore in ticketID_ keeps the row's value apart from this method's ticketID
     * parameter.
     */
    public fun getByTicketID(ticketID: String): Query<TicketAdditionalFieldValueData> =
            getByTicketID(ticketID) { key, ticketID_, fieldID, fieldValue ->
        TicketAdditionalFieldValueData(
            key,
            ticketID_,
            fieldID,
            fieldValue
        )
    }

    public fun insert(ticketAdditionalFieldValueData: TicketAdditionalFieldValueData): Unit {
        // REPLACE removes any row that conflicts on a unique or primary key and then inserts the
        // new one, so writing the same key twice leaves one row with the later values.
        driver.execute(
            identifier = -1009305213,
            sql = """
            |REPLACE INTO ticketAdditionalFieldValueData (
            |    key,
            |    ticketID,
            |    fieldID,
            |    fieldValue
            |)
            |VALUES (?, ?, ?, ?)
            """.trimMargin(),
            parameters = 4
        ) {
            bindString(0, ticketAdditionalFieldValueData.key)
            bindString(1, ticketAdditionalFieldValueData.ticketID)
            bindString(2, ticketAdditionalFieldValueData.fieldID)
            bindString(3, ticketAdditionalFieldValueData.fieldValue)
        }
        // Notifying only after execute means listeners query again once the new row is stored.
        notifyQueries(-1009305213) { emit ->
            emit("ticketAdditionalFieldValueData")
        }
    }

    /**
     * Runs the same upsert as insert but takes loose values, under its own statement identifier.
     */
    public fun insertWithParameters(
        key: String,
        ticketID: String,
        fieldID: String,
        fieldValue: String,
    ) {
        driver.execute(
            identifier = -1221250125,
            sql = """
            |REPLACE INTO ticketAdditionalFieldValueData (
            |    key,
            |    ticketID,
            |    fieldID,
            |    fieldValue
            |)
            |VALUES (?,?,?, ?)
            """.trimMargin(),
            parameters = 4
        ) {
            bindString(0, key)
            bindString(1, ticketID)
            bindString(2, fieldID)
            bindString(3, fieldValue)
        }
        notifyQueries(-1221250125) { emit ->
            emit("ticketAdditionalFieldValueData")
        }
    }

    /**
     * As an inner class, it uses the outer driver for both its listeners and its execution.
     */
    private inner class GetByTicketIDQuery<out T : Any>(
        public val ticketID: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {

        override fun addListener(listener: Query.Listener) {
            driver.addListener("ticketAdditionalFieldValueData", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("ticketAdditionalFieldValueData", listener = listener)
        }

        /**
         * Every execution binds the ticketID fixed at construction, so one Query object always
         * reads the same ticket.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            identifier = 1463874698,
            sql = """SELECT * FROM ticketAdditionalFieldValueData WHERE ticketID = ?""",
            mapper = mapper,
            parameters = 1
        ) {
            bindString(0, ticketID)
        }

        override fun toString(): String = "TicketAdditionalFieldValueData.sq:getByTicketID"
    }
}
