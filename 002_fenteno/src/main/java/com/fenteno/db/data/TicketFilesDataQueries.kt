/*
 * Gives typed read and write access to the ticketFilesData table through SQLDelight's driver:
 * reads return lazy Query objects, and writes run SQL immediately. Every read decodes rows by
 * column position 0 to 15 into a caller-supplied mapper, or by default into TicketFilesData. Every
 * write ends with notifyQueries on "ticketFilesData". That call reaches each live Query, because
 * each one registers a listener on that same table name. Callers can re-read after a write.
 * Callers can group several writes with the inherited transaction function so they commit
 * together.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The driver is handed to TransacterImpl, which supplies the driver, transaction and notifyQueries
 * members used by every method here.
 */
public class TicketFilesDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Unfiltered read through SQLDelight's Query factory, which registers a listener on the table
   * names in the array, so writes below re-trigger it. The mapper assumes SELECT * yields columns
   * in this exact order. The !! calls throw if a non-null column holds NULL; only indices 2, 3, 11
   * and 12 may be null.
   */
  public fun <T : Any> getAll(mapper: (
    key: String,
    fileId: String,
    fileTransferId: String?,
    transactionId: String?,
    ticketId: String,
    authorId: String,
    hash: String,
    name: String,
    size: Long,
    uploadedAt: String,
    uploadedAtInMillis: Long,
    previewSize: String?,
    previewUrl: String?,
    url: String,
    isExpired: Boolean,
    filePath: String,
  ) -> T): Query<T> = Query(1_438_525_158, arrayOf("ticketFilesData"), driver, "TicketFilesData.sq",
      "getAll", "SELECT * FROM ticketFilesData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBoolean(14)!!,
      cursor.getString(15)!!
    )
  }

  /**
   * Convenience overload that passes the sixteen decoded values positionally into TicketFilesData,
   * so its constructor order must match the column order above.
   */
  public fun getAll(): Query<TicketFilesData> = getAll { key, fileId, fileTransferId, transactionId,
      ticketId, authorId, hash, name, size, uploadedAt, uploadedAtInMillis, previewSize, previewUrl,
      url, isExpired, filePath ->
    TicketFilesData(
      key,
      fileId,
      fileTransferId,
      transactionId,
      ticketId,
      authorId,
      hash,
      name,
      size,
      uploadedAt,
      uploadedAtInMillis,
      previewSize,
      previewUrl,
      url,
      isExpired,
      filePath
    )
  }

  /**
   * Same row decoding as getAll, but through GetByKeyQuery, which binds key into a WHERE clause;
   * no matching row gives an empty result rather than an error.
   */
  public fun <T : Any> getByKey(key: String, mapper: (
    key: String,
    fileId: String,
    fileTransferId: String?,
    transactionId: String?,
    ticketId: String,
    authorId: String,
    hash: String,
    name: String,
    size: Long,
    uploadedAt: String,
    uploadedAtInMillis: Long,
    previewSize: String?,
    previewUrl: String?,
    url: String,
    isExpired: Boolean,
    filePath: String,
  ) -> T): Query<T> = GetByKeyQuery(key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBoolean(14)!!,
      cursor.getString(15)!!
    )
  }

  /**
   * The lambda parameter is named key1 so it does not shadow the outer key argument; it still
   * carries the row's key column.
   */
  public fun getByKey(key: String): Query<TicketFilesData> = getByKey(key) { key1, fileId,
      fileTransferId, transactionId, ticketId, authorId, hash, name, size, uploadedAt,
      uploadedAtInMillis, previewSize, previewUrl, url, isExpired, filePath ->
    TicketFilesData(
      key1,
      fileId,
      fileTransferId,
      transactionId,
      ticketId,
      authorId,
      hash,
      name,
      size,
      uploadedAt,
      uploadedAtInMillis,
      previewSize,
      previewUrl,
      url,
      isExpired,
      filePath
    )
  }

  /**
   * Decodes every row whose ticketId equals the argument, through GetByTicketIdQuery; the mapper
   * shape is identical to getAll's.
   */
  public fun <T : Any> getByTicketId(ticketId: String, mapper: (
    key: String,
    fileId: String,
    fileTransferId: String?,
    transactionId: String?,
    ticketId: String,
    authorId: String,
    hash: String,
    name: String,
    size: Long,
    uploadedAt: String,
    uploadedAtInMillis: Long,
    previewSize: String?,
    previewUrl: String?,
    url: String,
    isExpired: Boolean,
    filePath: String,
  ) -> T): Query<T> = GetByTicketIdQuery(ticketId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBoolean(14)!!,
      cursor.getString(15)!!
    )
  }

  public fun getByTicketId(ticketId: String): Query<TicketFilesData> = getByTicketId(ticketId) {
      // ticketId_ avoids shadowing the function's own ticketId parameter; both hold the same value
      // for every returned row, since the query filters on it.
      key, fileId, fileTransferId, transactionId, ticketId_, authorId, hash, name, size, uploadedAt,
      uploadedAtInMillis, previewSize, previewUrl, url, isExpired, filePath ->
    TicketFilesData(
      key,
      fileId,
      fileTransferId,
      transactionId,
      ticketId_,
      authorId,
      hash,
      name,
      size,
      uploadedAt,
      uploadedAtInMillis,
      previewSize,
      previewUrl,
      url,
      isExpired,
      filePath
    )
  }

  /**
   * Like getByTicketId, but GetByTicketIdLoadedQuery adds a condition on url, so for the same
   * ticket it returns the same rows or fewer.
   */
  public fun <T : Any> getByTicketIdLoaded(ticketId: String, mapper: (
    key: String,
    fileId: String,
    fileTransferId: String?,
    transactionId: String?,
    ticketId: String,
    authorId: String,
    hash: String,
    name: String,
    size: Long,
    uploadedAt: String,
    uploadedAtInMillis: Long,
    previewSize: String?,
    previewUrl: String?,
    url: String,
    isExpired: Boolean,
    filePath: String,
  ) -> T): Query<T> = GetByTicketIdLoadedQuery(ticketId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)!!,
      cursor.getBoolean(14)!!,
      cursor.getString(15)!!
    )
  }

  public fun getByTicketIdLoaded(ticketId: String): Query<TicketFilesData> = getByTicketIdLoaded(ticketId) {
      // ticketId_ is the row's column value, kept distinct from the outer ticketId argument.
      key, fileId, fileTransferId, transactionId, ticketId_, authorId, hash, name, size, uploadedAt,
      uploadedAtInMillis, previewSize, previewUrl, url, isExpired, filePath ->
    TicketFilesData(
      key,
      fileId,
      fileTransferId,
      transactionId,
      ticketId_,
      authorId,
      hash,
      name,
      size,
      uploadedAt,
      uploadedAtInMillis,
      previewSize,
      previewUrl,
      url,
      isExpired,
      filePath
    )
  }

  /**
   * Writes a whole TicketFilesData object in one statement and notifies table listeners once the
   * statement has run.
   */
  public fun insert(ticketFilesData: TicketFilesData) {
    // With SQLite's REPLACE, a row that conflicts on a primary-key or unique constraint is deleted
    // and the new row inserted in its place; with no conflict it is a plain insert.
    driver.execute(1_504_100_148, """
        |REPLACE INTO ticketFilesData (
        |    key,
        |    fileId,
        |    fileTransferId,
        |    transactionId,
        |    ticketId,
        |    authorId,
        |    hash,
        |    name,
        |    size,
        |    uploadedAt,
        |    uploadedAtInMillis,
        |    previewSize,
        |    previewUrl,
        |    url,
        |    isExpired,
        |    filePath
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 16) {
      // Bind indices are zero-based and follow the column list order, so index 0 fills the first
      // placeholder, key.
      bindString(0, ticketFilesData.key)
      bindString(1, ticketFilesData.fileId)
      // Nullable properties go through bindString, which binds SQL NULL when given null.
      bindString(2, ticketFilesData.fileTransferId)
      bindString(3, ticketFilesData.transactionId)
      bindString(4, ticketFilesData.ticketId)
      bindString(5, ticketFilesData.authorId)
      bindString(6, ticketFilesData.hash)
      bindString(7, ticketFilesData.name)
      bindLong(8, ticketFilesData.size)
      bindString(9, ticketFilesData.uploadedAt)
      bindLong(10, ticketFilesData.uploadedAtInMillis)
      bindString(11, ticketFilesData.previewSize)
      bindString(12, ticketFilesData.previewUrl)
      bindString(13, ticketFilesData.url)
      bindBoolean(14, ticketFilesData.isExpired)
      bindString(15, ticketFilesData.filePath)
    }
    // Uses the same integer as the execute call above; emitting "ticketFilesData" reaches every
    // listener registered by the read queries.
    notifyQueries(1_504_100_148) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Same REPLACE as insert, but taking each column as a separate argument instead of a
   * TicketFilesData instance.
   */
  public fun insertWithParameters(
    key: String,
    fileId: String,
    fileTransferId: String?,
    transactionId: String?,
    ticketId: String,
    authorId: String,
    hash: String,
    name: String,
    size: Long,
    uploadedAt: String,
    uploadedAtInMillis: Long,
    previewSize: String?,
    previewUrl: String?,
    url: String,
    isExpired: Boolean,
    filePath: String,
  ) {
    // The irregular spacing inside VALUES does not matter to SQL; there are still sixteen
    // placeholders, matching the count argument 16.
    driver.execute(-1_783_861_340, """
        |REPLACE INTO ticketFilesData (
        |    key,
        |    fileId,
        |    fileTransferId,
        |    transactionId,
        |    ticketId,
        |    authorId,
        |    hash,
        |    name,
        |    size,
        |    uploadedAt,
        |    uploadedAtInMillis,
        |    previewSize,
        |    previewUrl,
        |    url,
        |    isExpired,
        |    filePath
        |)
        |VALUES (?,?, ?,?, ?,  ?, ?,?,?,?,?,?,?,?,?, ?)
        """.trimMargin(), 16) {
      bindString(0, key)
      bindString(1, fileId)
      bindString(2, fileTransferId)
      bindString(3, transactionId)
      bindString(4, ticketId)
      bindString(5, authorId)
      bindString(6, hash)
      bindString(7, name)
      bindLong(8, size)
      bindString(9, uploadedAt)
      bindLong(10, uploadedAtInMillis)
      bindString(11, previewSize)
      bindString(12, previewUrl)
      bindString(13, url)
      bindBoolean(14, isExpired)
      bindString(15, filePath)
    }
    notifyQueries(-1_783_861_340) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Changes only filePath on the row with the given key. If no row matches, nothing changes, but
   * listeners are still notified.
   */
  public fun updateFilePath(filePath: String, key: String) {
    // Placeholder order is SET value first, WHERE key second, hence filePath at 0 and key at 1.
    driver.execute(1_029_686_565, """UPDATE ticketFilesData SET filePath = ? WHERE key = ?""", 2) {
      bindString(0, filePath)
      bindString(1, key)
    }
    notifyQueries(1_029_686_565) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Overwrites four columns of one row and leaves every other column as stored. Passing null for
   * fileTransferId, previewSize or previewUrl writes NULL, clearing any earlier value.
   */
  public fun updatePreviewAndUrl(
    fileTransferId: String?,
    previewSize: String?,
    previewUrl: String?,
    url: String,
    key: String,
  ) {
    driver.execute(-378_965_220, """
        |UPDATE ticketFilesData
        |SET
        |    fileTransferId = ?,
        |    previewSize = ?,
        |    previewUrl = ?,
        |    url = ?
        |WHERE key = ?
        """.trimMargin(), 5) {
      // The binding order mirrors the SET list, with key last because the WHERE placeholder comes
      // after all SET placeholders.
      bindString(0, fileTransferId)
      bindString(1, previewSize)
      bindString(2, previewUrl)
      bindString(3, url)
      bindString(4, key)
    }
    notifyQueries(-378_965_220) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Removes every row; the 0 parameter count means no binder lambda is needed.
   */
  public fun deleteAll() {
    driver.execute(-720_468_581, """DELETE FROM ticketFilesData""", 0)
    notifyQueries(-720_468_581) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Removes at most the rows whose key matches; listeners are notified whether or not a row was
   * deleted.
   */
  public fun deleteByKey(key: String) {
    driver.execute(-879_289_342, """DELETE FROM ticketFilesData WHERE key = ?""", 1) {
      bindString(0, key)
    }
    notifyQueries(-879_289_342) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Removes every file row belonging to one ticket, which also empties both ticket-filtered
   * queries for that ticket.
   */
  public fun deleteAllFilesInTicket(ticketId: String) {
    driver.execute(1_745_799_757, """DELETE FROM ticketFilesData WHERE ticketId = ?""", 1) {
      bindString(0, ticketId)
    }
    notifyQueries(1_745_799_757) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Upsert by key done as two statements inside one transaction, so readers never see the update
   * without the insert or the reverse. If the row exists, UPDATE rewrites it, and INSERT OR IGNORE
   * is skipped when key carries a uniqueness constraint. If it does not exist, UPDATE matches zero
   * rows and the insert creates it.
   */
  public fun insertOrUpdate(
    fileId: String,
    fileTransferId: String?,
    transactionId: String?,
    ticketId: String,
    authorId: String,
    hash: String,
    name: String,
    size: Long,
    uploadedAt: String,
    uploadedAtInMillis: Long,
    previewSize: String?,
    previewUrl: String?,
    url: String,
    isExpired: Boolean,
    filePath: String,
    key: String,
  ) {
    // If either statement throws, the transaction rolls back, and the notifyQueries call after the
    // block is never reached.
    transaction {
      driver.execute(-1_647_624_303, """
          |UPDATE ticketFilesData
          |SET
          |    fileId = ?,
          |    fileTransferId = ?,
          |    transactionId = ?,
          |    ticketId = ?,
          |    authorId = ?,
          |    hash = ?,
          |    name = ?,
          |    size = ?,
          |    uploadedAt = ?,
          |    uploadedAtInMillis = ?,
          |    previewSize = ?,
          |    previewUrl = ?,
          |    url = ?,
          |    isExpired = ?,
          |    filePath = ?
          |WHERE key = ?
          """.trimMargin(), 16) {
        // In the UPDATE, key is the WHERE parameter and so is bound last at index 15. In the
        // INSERT below it is the first column and bound at 0. Swapping these would update or
        // insert under the wrong key.
        bindString(0, fileId)
        bindString(1, fileTransferId)
        bindString(2, transactionId)
        bindString(3, ticketId)
        bindString(4, authorId)
        bindString(5, hash)
        bindString(6, name)
        bindLong(7, size)
        bindString(8, uploadedAt)
        bindLong(9, uploadedAtInMillis)
        bindString(10, previewSize)
        bindString(11, previewUrl)
        bindString(12, url)
        bindBoolean(13, isExpired)
        bindString(14, filePath)
        bindString(15, key)
      }
      // Unlike REPLACE, OR IGNORE never deletes an existing row. A conflicting insert is simply
      // dropped, leaving the values just written by the UPDATE in place.
      driver.execute(-1_647_624_302, """
          |INSERT OR IGNORE INTO ticketFilesData (
          |    key,
          |    fileId,
          |    fileTransferId,
          |    transactionId,
          |    ticketId,
          |    authorId,
          |    hash,
          |    name,
          |    size,
          |    uploadedAt,
          |    uploadedAtInMillis,
          |    previewSize,
          |    previewUrl,
          |    url,
          |    isExpired,
          |    filePath
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?
          |)
          """.trimMargin(), 16) {
        // Same sixteen values as the UPDATE, re-bound in the INSERT's column order.
        bindString(0, key)
        bindString(1, fileId)
        bindString(2, fileTransferId)
        bindString(3, transactionId)
        bindString(4, ticketId)
        bindString(5, authorId)
        bindString(6, hash)
        bindString(7, name)
        bindLong(8, size)
        bindString(9, uploadedAt)
        bindLong(10, uploadedAtInMillis)
        bindString(11, previewSize)
        bindString(12, previewUrl)
        bindString(13, url)
        bindBoolean(14, isExpired)
        bindString(15, filePath)
      }
    }
    // Runs after the transaction block, so listeners re-query only once both statements have
    // completed.
    notifyQueries(-1_262_048_288) { emit ->
      emit("ticketFilesData")
    }
  }

  /**
   * Query subclass for getByKey. Keeping key as a property lets execute re-bind it on every run,
   * because a Query may be executed again each time a listener fires.
   */
  private inner class GetByKeyQuery<out T : Any>(
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on the same table name that every write emits is what makes this query react to
     * inserts, updates and deletes.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ticketFilesData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketFilesData", listener = listener)
    }

    /**
     * executeQuery receives the cursor-reading mapper from the caller and returns its result; the
     * statement has one parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-555_510_131,
        """SELECT * FROM ticketFilesData WHERE key = ?""", mapper, 1) {
      bindString(0, key)
    }

    override fun toString(): String = "TicketFilesData.sq:getByKey"
  }

  /**
   * Query subclass for getByTicketId, structured like GetByKeyQuery but filtering on ticketId.
   */
  private inner class GetByTicketIdQuery<out T : Any>(
    public val ticketId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketFilesData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketFilesData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(965_858_777, """SELECT * FROM ticketFilesData WHERE ticketId = ?""",
        mapper, 1) {
      bindString(0, ticketId)
    }

    override fun toString(): String = "TicketFilesData.sq:getByTicketId"
  }

  /**
   * Query subclass for getByTicketIdLoaded. Its SQL adds a condition on url to the ticketId
   * filter, while the listener wiring stays identical.
   */
  private inner class GetByTicketIdLoadedQuery<out T : Any>(
    public val ticketId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ticketFilesData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ticketFilesData", listener = listener)
    }

    /**
     * In SQL a comparison with a NULL url yields NULL, so such a row would also be excluded. The
     * decoding mapper above treats url as non-null anyway.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-146_773_186,
        """SELECT * FROM ticketFilesData WHERE ticketId = ? AND url != ''""", mapper, 1) {
      bindString(0, ticketId)
    }

    override fun toString(): String = "TicketFilesData.sq:getByTicketIdLoaded"
  }
}
