/*
 * Gives typed read and write access to the endpointData table through a SqlDriver. Each read comes
 * in two forms: a generic one that reads cursor columns by position into a caller's mapper,
 * decoding priority and port from Long through the adapter, and one that passes the EndpointData
 * constructor as that mapper. Reads return Query objects that listen on the "endpointData" table.
 * After writing, insert and deleteAll notify that table so those listeners learn their results may
 * have changed.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class EndpointDataQueries(
    driver: SqlDriver,
    private val endpointDataAdapter: EndpointData.Adapter,
) : TransacterImpl(driver) {
    /**
     * The SELECT has no ORDER BY, so rows come in whatever order the database gives. Columns are
     * read by index 0 to 8, so this relies on the table's column order matching these parameters,
     * and a NULL in any column throws at its !!.
     */
    fun <T : Any> getAll(mapper: (
        key: String,
        type: String,
        priority: Int,
        domain: String,
        host: String,
        port: Int,
        urlPath: String,
        protocol: String,
        secure: Boolean,
    ) -> T): Query<T> = Query(-1933970368, arrayOf("endpointData"), driver, "EndpointData.sq", "getAll", "SELECT * FROM endpointData") { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            endpointDataAdapter.priorityAdapter.decode(cursor.getLong(2)!!),
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            endpointDataAdapter.portAdapter.decode(cursor.getLong(5)!!),
            cursor.getString(6)!!,
            cursor.getString(7)!!,
            cursor.getBoolean(8)!!
        )
    }

    /**
     * Each row becomes one EndpointData, with fields in column order.
     */
    fun getAll(): Query<EndpointData> = getAll { key, type, priority, domain, host, port, urlPath, protocol, secure ->
        EndpointData(
            key,
            type,
            priority,
            domain,
            host,
            port,
            urlPath,
            protocol,
            secure
        )
    }

    /**
     * Matches on both type and priority. When several rows share them, GetOneQuery's ORDER BY
     * keeps the one with the lowest host and then the lowest port. When none match, the query
     * yields no row.
     */
    fun <T : Any> getOne(
        type: String,
        priority: Int,
        mapper: (
            key: String,
            type: String,
            priority: Int,
            domain: String,
            host: String,
            port: Int,
            urlPath: String,
            protocol: String,
            secure: Boolean,
        ) -> T,
    ): Query<T> = GetOneQuery(type, priority) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            endpointDataAdapter.priorityAdapter.decode(cursor.getLong(2)!!),
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            endpointDataAdapter.portAdapter.decode(cursor.getLong(5)!!),
            cursor.getString(6)!!,
            cursor.getString(7)!!,
            cursor.getBoolean(8)!!
        )
    }

    /**
     * The trailing underscores keep the lambda parameters from shadowing this method's own type
     * and priority arguments.
     */
    fun getOne(type: String, priority: Int): Query<EndpointData> = getOne(type, priority) { key, type_, priority_, domain, host, port, urlPath, protocol, secure ->
        EndpointData(
            key,
            type_,
            priority_,
            domain,
            host,
            port,
            urlPath,
            protocol,
            secure
        )
    }

    /**
     * Returns every row of one type, sorted by priority ascending. For priorities 3 and 1, the row
     * with 1 comes first, and host then port break ties.
     */
    fun <T : Any> getAllByType(type: String, mapper: (
        key: String,
        type: String,
        priority: Int,
        domain: String,
        host: String,
        port: Int,
        urlPath: String,
        protocol: String,
        secure: Boolean,
    ) -> T): Query<T> = GetAllByTypeQuery(type) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            endpointDataAdapter.priorityAdapter.decode(cursor.getLong(2)!!),
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            endpointDataAdapter.portAdapter.decode(cursor.getLong(5)!!),
            cursor.getString(6)!!,
            cursor.getString(7)!!,
            cursor.getBoolean(8)!!
        )
    }

    fun getAllByType(type: String): Query<EndpointData> = getAllByType(type) { key, type_, priority, domain, host, port, urlPath, protocol, secure ->
        EndpointData(
            key,
            type_,
            priority,
            domain,
            host,
            port,
            urlPath,
            protocol,
            secure
        )
    }

    /**
     * Priority and port go through the adapters' encode to become Long, mirroring the decode done
     * on reads.
     */
    fun insert(
        key: String,
        type: String,
        priority: Int,
        domain: String,
        host: String,
        port: Int,
        urlPath: String,
        protocol: String,
        secure: Boolean,
    ) {
        // REPLACE removes any existing row that clashes on a unique or primary key before
        // inserting, so such a clash overwrites the old row instead of raising a constraint error.
        driver.execute(-1868395378, """
            |REPLACE INTO endpointData (
            |    key,
            |    type,
            |    priority,
            |    domain,
            |    host,
            |    port,
            |    urlPath,
            |    protocol,
            |    secure
            |)
            |VALUES (?,?,?,?,?,?,?,?,?)
            """.trimMargin(), 9) {
            // Bind indexes are zero-based and must follow the column list order above.
            bindString(0, key)
            bindString(1, type)
            bindLong(2, endpointDataAdapter.priorityAdapter.encode(priority))
            bindString(3, domain)
            bindString(4, host)
            bindLong(5, endpointDataAdapter.portAdapter.encode(port))
            bindString(6, urlPath)
            bindString(7, protocol)
            bindBoolean(8, secure)
        }
        // Emitting the table name tells each Query listening on "endpointData" that its results
        // may have changed.
        notifyQueries(-1868395378) { emit ->
            emit("endpointData")
        }
    }

    /**
     * Notifying after the DELETE lets observed queries re-run and find the table empty.
     */
    fun deleteAll() {
        driver.execute(1435271681, """DELETE FROM endpointData""", 0)
        notifyQueries(1435271681) { emit ->
            emit("endpointData")
        }
    }

    /**
     * Keeps its arguments and binds them only when execute runs, so every re-run after a
     * notification filters by the same type and priority.
     */
    private inner class GetOneQuery<out T : Any>(
        val type: String,
        val priority: Int,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("endpointData", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("endpointData", listener = listener)
        }

        /**
         * The last argument, 2, is the count of ? placeholders, which the binder below must fill.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            -1933956859,
            "SELECT * FROM endpointData WHERE type = ? AND priority = ? ORDER BY host, port LIMIT 1",
            mapper,
            2
        ) {
            bindString(0, type)
            bindLong(1, endpointDataAdapter.priorityAdapter.encode(priority))
        }

        override fun toString(): String = "EndpointData.sq:getOne"
    }

    private inner class GetAllByTypeQuery<out T : Any>(
        val type: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("endpointData", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("endpointData", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            2138225809,
            "SELECT * FROM endpointData WHERE type = ? ORDER BY priority, host, port",
            mapper,
            1
        ) {
            bindString(0, type)
        }

        override fun toString(): String = "EndpointData.sq:getAllByType"
    }
}
