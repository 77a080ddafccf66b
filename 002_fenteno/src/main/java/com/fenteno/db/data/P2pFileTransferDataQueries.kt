/*
 * Runs SQL on the p2pFileTransferData table. Read methods return lazy Query objects that turn each
 * cursor row into a type the caller picks, and write methods run one statement on the driver and
 * then call notifyQueries for the table. Each read comes as a pair: the generic form reads columns
 * 0–15 of SELECT * by position, and the plain form passes those values to the P2pFileTransferData
 * constructor. Reads that take arguments are private inner Query subclasses that keep their
 * arguments and bind them on each execute. They listen on the same table name that the writes
 * emit, so observers re-run after any write made here.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Inherits transaction support and notifyQueries from TransacterImpl; the driver passed in is the
 * one every statement and listener in this class uses.
 */
public class P2pFileTransferDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Builds the query with the Query factory and the table list ["p2pFileTransferData"], so no
   * inner class is needed for this query, which has no arguments. Nothing runs until the Query is
   * executed. The mapper reads columns by index, so the table's column order must match 0–15 as
   * written. A column read with !! throws NullPointerException if that column holds NULL.
   */
  public fun <T : Any> getAll(mapper: (
    fileTransferID: String,
    authorAgentID: String,
    recipientAgentID: String,
    uploadedAt: String?,
    uploadedAtInMillis: Long,
    fileName: String,
    fileSize: String,
    fileChecksumMD5: String,
    fileID: String?,
    fileStatus: String,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileUrl: String?,
    ownerChatId: String?,
  ) -> T): Query<T> = Query(1_385_036_336, arrayOf("p2pFileTransferData"), driver,
      "P2pFileTransferData.sq", "getAll", """SELECT * FROM p2pFileTransferData""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15)
    )
  }

  /**
   * Passes the sixteen mapper values straight to the P2pFileTransferData constructor in the same
   * order, so each row becomes one data object.
   */
  public fun getAll(): Query<P2pFileTransferData> = getAll { fileTransferID, authorAgentID,
      recipientAgentID, uploadedAt, uploadedAtInMillis, fileName, fileSize, fileChecksumMD5, fileID,
      fileStatus, previewFile, previewChecksumMD5, previewFileHigh, previewSizes, fileUrl,
      ownerChatId ->
    P2pFileTransferData(
      fileTransferID,
      authorAgentID,
      recipientAgentID,
      uploadedAt,
      uploadedAtInMillis,
      fileName,
      fileSize,
      fileChecksumMD5,
      fileID,
      fileStatus,
      previewFile,
      previewChecksumMD5,
      previewFileHigh,
      previewSizes,
      fileUrl,
      ownerChatId
    )
  }

  /**
   * Returns a QueryForIdQuery that binds fileTransferID each time it executes. A missing id gives
   * an empty result, not an error. The cursor-to-mapper column mapping is the same as in getAll.
   */
  public fun <T : Any> queryForId(fileTransferID: String, mapper: (
    fileTransferID: String,
    authorAgentID: String,
    recipientAgentID: String,
    uploadedAt: String?,
    uploadedAtInMillis: Long,
    fileName: String,
    fileSize: String,
    fileChecksumMD5: String,
    fileID: String?,
    fileStatus: String,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileUrl: String?,
    ownerChatId: String?,
  ) -> T): Query<T> = QueryForIdQuery(fileTransferID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15)
    )
  }

  /**
   * The lambda calls its first parameter fileTransferID_ so it does not shadow the method
   * parameter that is used as the bound id.
   */
  public fun queryForId(fileTransferID: String): Query<P2pFileTransferData> =
      queryForId(fileTransferID) { fileTransferID_, authorAgentID, recipientAgentID, uploadedAt,
      uploadedAtInMillis, fileName, fileSize, fileChecksumMD5, fileID, fileStatus, previewFile,
      previewChecksumMD5, previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    P2pFileTransferData(
      fileTransferID_,
      authorAgentID,
      recipientAgentID,
      uploadedAt,
      uploadedAtInMillis,
      fileName,
      fileSize,
      fileChecksumMD5,
      fileID,
      fileStatus,
      previewFile,
      previewChecksumMD5,
      previewFileHigh,
      previewSizes,
      fileUrl,
      ownerChatId
    )
  }

  /**
   * Filters by exact match on fileStatus through GetByStatusQuery and maps every matching row; the
   * result may be empty.
   */
  public fun <T : Any> getByStatus(fileStatus: String, mapper: (
    fileTransferID: String,
    authorAgentID: String,
    recipientAgentID: String,
    uploadedAt: String?,
    uploadedAtInMillis: Long,
    fileName: String,
    fileSize: String,
    fileChecksumMD5: String,
    fileID: String?,
    fileStatus: String,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileUrl: String?,
    ownerChatId: String?,
  ) -> T): Query<T> = GetByStatusQuery(fileStatus) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15)
    )
  }

  /**
   * fileStatus_ in the lambda is the row's own status value; it equals the argument for every
   * returned row because the WHERE clause matches exactly.
   */
  public fun getByStatus(fileStatus: String): Query<P2pFileTransferData> = getByStatus(fileStatus) {
      fileTransferID, authorAgentID, recipientAgentID, uploadedAt, uploadedAtInMillis, fileName,
      fileSize, fileChecksumMD5, fileID, fileStatus_, previewFile, previewChecksumMD5,
      previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    P2pFileTransferData(
      fileTransferID,
      authorAgentID,
      recipientAgentID,
      uploadedAt,
      uploadedAtInMillis,
      fileName,
      fileSize,
      fileChecksumMD5,
      fileID,
      fileStatus_,
      previewFile,
      previewChecksumMD5,
      previewFileHigh,
      previewSizes,
      fileUrl,
      ownerChatId
    )
  }

  /**
   * Pages through rows for one recipient. limit is the page size and n the page number counted
   * from 1, because the SQL offset is (n-1)*limit. For example, limit 20 and n 3 skip 40 rows and
   * return up to 20 rows.
   */
  public fun <T : Any> getPaginationAllFiles(
    recipientAgentID: String,
    limit: Long,
    n: Long,
    mapper: (
      fileTransferID: String,
      authorAgentID: String,
      recipientAgentID: String,
      uploadedAt: String?,
      uploadedAtInMillis: Long,
      fileName: String,
      fileSize: String,
      fileChecksumMD5: String,
      fileID: String?,
      fileStatus: String,
      previewFile: String?,
      previewChecksumMD5: String?,
      previewFileHigh: String?,
      previewSizes: String?,
      fileUrl: String?,
      ownerChatId: String?,
    ) -> T,
  ): Query<T> = GetPaginationAllFilesQuery(recipientAgentID, limit, n) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15)
    )
  }

  /**
   * recipientAgentID_ holds the row's column value, kept apart from the method argument of the
   * same name.
   */
  public fun getPaginationAllFiles(
    recipientAgentID: String,
    limit: Long,
    n: Long,
  ): Query<P2pFileTransferData> = getPaginationAllFiles(recipientAgentID, limit, n) {
      fileTransferID, authorAgentID, recipientAgentID_, uploadedAt, uploadedAtInMillis, fileName,
      fileSize, fileChecksumMD5, fileID, fileStatus, previewFile, previewChecksumMD5,
      previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    P2pFileTransferData(
      fileTransferID,
      authorAgentID,
      recipientAgentID_,
      uploadedAt,
      uploadedAtInMillis,
      fileName,
      fileSize,
      fileChecksumMD5,
      fileID,
      fileStatus,
      previewFile,
      previewChecksumMD5,
      previewFileHigh,
      previewSizes,
      fileUrl,
      ownerChatId
    )
  }

  /**
   * Returns rows whose fileChecksumMD5 equals the argument and whose fileStatus is neither 3 nor
   * 4; the filter is in GetNotDeletedAndExpiredFileListByHashQuery.
   */
  public fun <T : Any> getNotDeletedAndExpiredFileListByHash(fileChecksumMD5: String, mapper: (
    fileTransferID: String,
    authorAgentID: String,
    recipientAgentID: String,
    uploadedAt: String?,
    uploadedAtInMillis: Long,
    fileName: String,
    fileSize: String,
    fileChecksumMD5: String,
    fileID: String?,
    fileStatus: String,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileUrl: String?,
    ownerChatId: String?,
  ) -> T): Query<T> = GetNotDeletedAndExpiredFileListByHashQuery(fileChecksumMD5) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15)
    )
  }

  /**
   * The mapper names the checksum column fileChecksumMD5_ to avoid clashing with the argument;
   * matched rows share that checksum.
   */
  public fun getNotDeletedAndExpiredFileListByHash(fileChecksumMD5: String):
      Query<P2pFileTransferData> = getNotDeletedAndExpiredFileListByHash(fileChecksumMD5) {
      fileTransferID, authorAgentID, recipientAgentID, uploadedAt, uploadedAtInMillis, fileName,
      fileSize, fileChecksumMD5_, fileID, fileStatus, previewFile, previewChecksumMD5,
      previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    P2pFileTransferData(
      fileTransferID,
      authorAgentID,
      recipientAgentID,
      uploadedAt,
      uploadedAtInMillis,
      fileName,
      fileSize,
      fileChecksumMD5_,
      fileID,
      fileStatus,
      previewFile,
      previewChecksumMD5,
      previewFileHigh,
      previewSizes,
      fileUrl,
      ownerChatId
    )
  }

  /**
   * Writes every column from the data object, so an existing row replaced here takes all sixteen
   * values from the object, including nulls.
   */
  public fun insert(p2pFileTransferData: P2pFileTransferData) {
    // REPLACE INTO removes a row that conflicts on a unique constraint and inserts the new one
    // instead of raising an error. The 16 passed after the SQL must equal the number of ?
    // placeholders.
    driver.execute(1_450_611_326, """
        |REPLACE INTO p2pFileTransferData (
        |    fileTransferID,
        |    authorAgentID,
        |    recipientAgentID,
        |    uploadedAt,
        |    uploadedAtInMillis,
        |    fileName,
        |    fileSize,
        |    fileChecksumMD5,
        |    fileID,
        |    fileStatus,
        |    previewFile,
        |    previewChecksumMD5,
        |    previewFileHigh,
        |    previewSizes,
        |    fileUrl,
        |    ownerChatId
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 16) {
          // Binding indices start at 0 and follow the column list order. Nullable fields such as
          // uploadedAt are bound as SQL NULL when null.
          bindString(0, p2pFileTransferData.fileTransferID)
          bindString(1, p2pFileTransferData.authorAgentID)
          bindString(2, p2pFileTransferData.recipientAgentID)
          bindString(3, p2pFileTransferData.uploadedAt)
          // uploadedAtInMillis is the only column bound as a Long; getPaginationAllFiles sorts on
          // it.
          bindLong(4, p2pFileTransferData.uploadedAtInMillis)
          bindString(5, p2pFileTransferData.fileName)
          bindString(6, p2pFileTransferData.fileSize)
          bindString(7, p2pFileTransferData.fileChecksumMD5)
          bindString(8, p2pFileTransferData.fileID)
          bindString(9, p2pFileTransferData.fileStatus)
          bindString(10, p2pFileTransferData.previewFile)
          bindString(11, p2pFileTransferData.previewChecksumMD5)
          bindString(12, p2pFileTransferData.previewFileHigh)
          bindString(13, p2pFileTransferData.previewSizes)
          bindString(14, p2pFileTransferData.fileUrl)
          bindString(15, p2pFileTransferData.ownerChatId)
        }
    // Emits the table name so every Query listening on p2pFileTransferData is told its result may
    // have changed.
    notifyQueries(1_450_611_326) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Same statement as insert, but the caller passes the sixteen values one by one. It runs under
   * its own statement identifier, and its notifyQueries call uses the same number.
   */
  public fun insertWithParameters(
    fileTransferID: String,
    authorAgentID: String,
    recipientAgentID: String,
    uploadedAt: String?,
    uploadedAtInMillis: Long,
    fileName: String,
    fileSize: String,
    fileChecksumMD5: String,
    fileID: String?,
    fileStatus: String,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileUrl: String?,
    ownerChatId: String?,
  ) {
    // The placeholder order must match the column list above. Swapping two bindString calls would
    // store values in the wrong columns without any error, because they are all strings.
    driver.execute(1_312_536_942, """
        |REPLACE INTO p2pFileTransferData (
        |    fileTransferID,
        |    authorAgentID,
        |    recipientAgentID,
        |    uploadedAt,
        |    uploadedAtInMillis,
        |    fileName,
        |    fileSize,
        |    fileChecksumMD5,
        |    fileID,
        |    fileStatus,
        |    previewFile,
        |    previewChecksumMD5,
        |    previewFileHigh,
        |    previewSizes,
        |    fileUrl,
        |    ownerChatId
        |)
        |VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 16) {
          bindString(0, fileTransferID)
          bindString(1, authorAgentID)
          bindString(2, recipientAgentID)
          bindString(3, uploadedAt)
          bindLong(4, uploadedAtInMillis)
          bindString(5, fileName)
          bindString(6, fileSize)
          bindString(7, fileChecksumMD5)
          bindString(8, fileID)
          bindString(9, fileStatus)
          bindString(10, previewFile)
          bindString(11, previewChecksumMD5)
          bindString(12, previewFileHigh)
          bindString(13, previewSizes)
          bindString(14, fileUrl)
          bindString(15, ownerChatId)
        }
    notifyQueries(1_312_536_942) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Sets one row's fileStatus by id. If no row has that id, nothing changes, yet listeners are
   * still notified.
   */
  public fun updateState(fileStatus: String, fileTransferID: String) {
    driver.execute(647_427_235,
        """UPDATE p2pFileTransferData SET fileStatus = ? WHERE fileTransferID = ?""", 2) {
          bindString(0, fileStatus)
          bindString(1, fileTransferID)
        }
    notifyQueries(647_427_235) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Runs the same UPDATE text as updateState under a different identifier; both emit the same
   * table, so observers react the same way.
   */
  public fun updateFileStatus(fileStatus: String, fileTransferID: String) {
    driver.execute(2_049_224_636,
        """UPDATE p2pFileTransferData SET fileStatus = ? WHERE fileTransferID = ?""", 2) {
          bindString(0, fileStatus)
          bindString(1, fileTransferID)
        }
    notifyQueries(2_049_224_636) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Moves every row whose status equals fileStatus_ to fileStatus in one statement. For example,
   * arguments (A, B) turn all B rows into A rows. The first argument is bound to SET and the
   * second to WHERE.
   */
  public fun updateAllFileStatus(fileStatus: String, fileStatus_: String) {
    driver.execute(-420_732_127,
        """UPDATE p2pFileTransferData SET fileStatus = ? WHERE fileStatus = ?""", 2) {
          bindString(0, fileStatus)
          bindString(1, fileStatus_)
        }
    notifyQueries(-420_732_127) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Updates five columns of one row at once. Any nullable argument passed as null clears that
   * column to NULL, so callers must pass current values for fields they want to keep.
   */
  public fun updateP2PFileTransfer(
    uploadedAt: String?,
    fileID: String?,
    fileStatus: String,
    previewFile: String?,
    previewChecksumMD5: String?,
    fileTransferID: String,
  ) {
    // The six placeholders are bound in SET order, with fileTransferID last for the WHERE clause.
    driver.execute(-613_035_769, """
        |UPDATE
        |    p2pFileTransferData
        |SET
        |    uploadedAt = ?,
        |    fileID = ?,
        |    fileStatus = ?,
        |    previewFile = ?,
        |    previewChecksumMD5 = ?
        |WHERE
        |    fileTransferID = ?
        """.trimMargin(), 6) {
          bindString(0, uploadedAt)
          bindString(1, fileID)
          bindString(2, fileStatus)
          bindString(3, previewFile)
          bindString(4, previewChecksumMD5)
          bindString(5, fileTransferID)
        }
    notifyQueries(-613_035_769) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Sets the file location and preview columns of one row. As with updateP2PFileTransfer, a null
   * argument writes NULL and does not leave the column unchanged.
   */
  public fun updateP2PFileTransferInfo(
    fileID: String?,
    fileUrl: String?,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileTransferID: String,
  ) {
    // Seven placeholders: six SET values in column order, then fileTransferID for the WHERE
    // clause.
    driver.execute(-1_700_082_091, """
        |UPDATE
        |    p2pFileTransferData
        |SET
        |    fileID = ?,
        |    fileUrl = ?,
        |    previewFile = ?,
        |    previewChecksumMD5 = ?,
        |    previewFileHigh =?,
        |    previewSizes =?
        |WHERE
        |    fileTransferID = ?
        """.trimMargin(), 7) {
          bindString(0, fileID)
          bindString(1, fileUrl)
          bindString(2, previewFile)
          bindString(3, previewChecksumMD5)
          bindString(4, previewFileHigh)
          bindString(5, previewSizes)
          bindString(6, fileTransferID)
        }
    notifyQueries(-1_700_082_091) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Clears the whole table and then notifies listeners, so observed queries re-run and return
   * empty results.
   */
  public fun deleteAll() {
    // The 0 parameter count means no binder lambda is needed.
    driver.execute(-773_097_967, """DELETE FROM p2pFileTransferData""", 0)
    notifyQueries(-773_097_967) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Deletes at most the rows whose fileTransferID matches; an unknown id deletes nothing but still
   * notifies listeners.
   */
  public fun deleteById(fileTransferID: String) {
    driver.execute(1_803_808_098, """DELETE FROM p2pFileTransferData WHERE fileTransferID = ?""", 1) {
          bindString(0, fileTransferID)
        }
    notifyQueries(1_803_808_098) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Changes only the checksum, which decides which rows getNotDeletedAndExpiredFileListByHash
   * returns for a given hash afterwards.
   */
  public fun updateFileHash(fileChecksumMD5: String, fileTransferID: String) {
    driver.execute(1_047_595_864, """
        |UPDATE
        |    p2pFileTransferData
        |SET
        |    fileChecksumMD5 = ?
        |WHERE
        |    fileTransferID = ?
        """.trimMargin(), 2) {
          bindString(0, fileChecksumMD5)
          bindString(1, fileTransferID)
        }
    notifyQueries(1_047_595_864) { emit ->
      emit("p2pFileTransferData")
    }
  }

  /**
   * Keeps the id in a field so that each re-execution, including one triggered by a table change,
   * binds the same value.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val fileTransferID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name that every write method here emits, which makes notifyQueries
     * reach this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pFileTransferData", listener = listener)
    }

    /**
     * Must use the same table name as addListener, or the listener would stay registered.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pFileTransferData", listener = listener)
    }

    /**
     * The identifier lets the driver reuse the prepared statement; the 1 matches the single ?
     * placeholder.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-151_641_823,
        """SELECT * FROM p2pFileTransferData WHERE fileTransferID = ?""", mapper, 1) {
      bindString(0, fileTransferID)
    }

    override fun toString(): String = "P2pFileTransferData.sq:queryForId"
  }

  /**
   * Holds the status that is bound on every execute; listener handling is the same as in
   * QueryForIdQuery.
   */
  private inner class GetByStatusQuery<out T : Any>(
    public val fileStatus: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pFileTransferData", listener = listener)
    }

    /**
     * Exact string comparison on fileStatus; the binding is the one placeholder at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(511_732_730,
        """SELECT * FROM p2pFileTransferData WHERE fileStatus = ?""", mapper, 1) {
      bindString(0, fileStatus)
    }

    override fun toString(): String = "P2pFileTransferData.sq:getByStatus"
  }

  /**
   * Holds recipientAgentID, limit and n for binding; limit is used for two placeholders.
   */
  private inner class GetPaginationAllFilesQuery<out T : Any>(
    public val recipientAgentID: String,
    public val limit: Long,
    public val n: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pFileTransferData", listener = listener)
    }

    /**
     * Newest rows come first, ordered by uploadedAtInMillis descending. The five placeholders are,
     * in order: recipient, ownerChatId, LIMIT, n for (n-1), and limit again for the offset
     * multiplier.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-362_807_647, """
    |SELECT * FROM p2pFileTransferData
    |WHERE recipientAgentID = ?
    |AND (ownerChatId IS NULL OR ownerChatId = ?)
    |ORDER BY uploadedAtInMillis DESC
    |LIMIT ? OFFSET (?-1)*?
    """.trimMargin(), mapper, 5) {
      // Binds the recipient filter.
      bindString(0, recipientAgentID)
      // Binds the ownerChatId comparison; rows with NULL ownerChatId match whatever value is bound
      // here.
      bindString(1, recipientAgentID)
      // Page size, the LIMIT value.
      bindLong(2, limit)
      // Page number n, used in (n-1) inside the OFFSET expression.
      bindLong(3, n)
      // Limit bound a second time, as the multiplier in the OFFSET expression.
      bindLong(4, limit)
    }

    override fun toString(): String = "P2pFileTransferData.sq:getPaginationAllFiles"
  }

  private inner class GetNotDeletedAndExpiredFileListByHashQuery<out T : Any>(
    public val fileChecksumMD5: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("p2pFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("p2pFileTransferData", listener = listener)
    }

    /**
     * Excludes rows whose fileStatus is 3 or 4 while matching the checksum exactly; only the
     * checksum is bound, and the two status values are fixed in the SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_241_445_052, """
    |SELECT * FROM p2pFileTransferData
    |WHERE fileChecksumMD5 = ? AND fileStatus != 3 AND fileStatus != 4
    """.trimMargin(), mapper, 1) {
      bindString(0, fileChecksumMD5)
    }

    /**
     * toString returns the source file name and query label, the same pattern the other inner
     * queries use.
     */
    override fun toString(): String =
        "P2pFileTransferData.sq:getNotDeletedAndExpiredFileListByHash"
  }
}
