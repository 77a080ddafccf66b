/*
 * Stores and reads rows of the supportLineFileTransferData table through an SqlDriver, one row per
 * file transfer with its owner, support line, author, upload time, file and preview fields. Each
 * read returns a lazy Query built from a 17-argument mapper that receives the cursor's columns in
 * order, and each read has an overload that wraps it to build SupportLineFileTransferData. Each
 * write runs its SQL, two statements inside one transaction for insertOrUpdate, and then calls
 * notifyQueries with the table name. The Query subclasses register listeners on that same name, so
 * any observed read re-runs after a write. Apart from the driver passed to the constructor, no
 * state is kept.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver goes to TransacterImpl, which supplies transaction and notifyQueries; the inner query
 * classes reach the same driver as an inner-class property.
 */
public class SupportLineFileTransferDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads every row with no filter or order, so the row order is whatever SQLite returns. Columns
   * are read by position 0 to 16, in the column order that SELECT * yields. Any column read with
   * !! throws a NullPointerException if the stored value is NULL. uploadedAt, fileID, the preview
   * columns, fileUrl and ownerChatId can reach the mapper as null. Because the Query factory is
   * given the table name, this query re-runs on the same notifications as the inner query classes.
   */
  public fun <T : Any> getAll(mapper: (
    fileTransferID: String,
    ownerUserID: String,
    supportLineID: String,
    authorAgentID: String,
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
  ) -> T): Query<T> = Query(573_498_213, arrayOf("supportLineFileTransferData"), driver,
      "SupportLineFileTransferData.sq", "getAll", "SELECT * FROM supportLineFileTransferData") {
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  /**
   * Passes each column straight into SupportLineFileTransferData in the same order. Adding a
   * column means changing the mapper signature, the cursor reads and this constructor call
   * together.
   */
  public fun getAll(): Query<SupportLineFileTransferData> = getAll { fileTransferID, ownerUserID,
      supportLineID, authorAgentID, uploadedAt, uploadedAtInMillis, fileName, fileSize,
      fileChecksumMD5, fileID, fileStatus, previewFile, previewChecksumMD5, previewFileHigh,
      previewSizes, fileUrl, ownerChatId ->
    SupportLineFileTransferData(
      fileTransferID,
      ownerUserID,
      supportLineID,
      authorAgentID,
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
   * Matches fileTransferID exactly through QueryForIdQuery. The result has zero rows when no
   * transfer has that id, so a caller reading a single row must handle the empty case.
   */
  public fun <T : Any> queryForId(fileTransferID: String, mapper: (
    fileTransferID: String,
    ownerUserID: String,
    supportLineID: String,
    authorAgentID: String,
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
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  /**
   * The lambda names its first parameter fileTransferID_ because fileTransferID is already the
   * method's argument. The value comes from the row and equals the requested id.
   */
  public fun queryForId(fileTransferID: String): Query<SupportLineFileTransferData> =
      queryForId(fileTransferID) { fileTransferID_, ownerUserID, supportLineID, authorAgentID,
      uploadedAt, uploadedAtInMillis, fileName, fileSize, fileChecksumMD5, fileID, fileStatus,
      previewFile, previewChecksumMD5, previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    SupportLineFileTransferData(
      fileTransferID_,
      ownerUserID,
      supportLineID,
      authorAgentID,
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
   * Returns rows whose fileStatus equals the given string exactly. Rows are mapped column by
   * column, in the same order as getAll.
   */
  public fun <T : Any> getByStatus(fileStatus: String, mapper: (
    fileTransferID: String,
    ownerUserID: String,
    supportLineID: String,
    authorAgentID: String,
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
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  /**
   * fileStatus_ keeps the row's value apart from the method argument of the same name.
   */
  public fun getByStatus(fileStatus: String): Query<SupportLineFileTransferData> =
      getByStatus(fileStatus) { fileTransferID, ownerUserID, supportLineID, authorAgentID,
      uploadedAt, uploadedAtInMillis, fileName, fileSize, fileChecksumMD5, fileID, fileStatus_,
      previewFile, previewChecksumMD5, previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    SupportLineFileTransferData(
      fileTransferID,
      ownerUserID,
      supportLineID,
      authorAgentID,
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
   * Pages through one owner's transfers on one support line, newest uploadedAtInMillis first. n is
   * a page number starting at 1 and the offset is (n-1)*limit, so limit 20 with n 3 skips 40 rows
   * and returns rows 41 to 60. A row with a non-null ownerChatId is kept only when that value
   * equals ownerUserID, a hyphen and supportLineID.
   */
  public fun <T : Any> getPaginationAllFiles(
    ownerUserID: String,
    supportLineID: String,
    limit: Long,
    n: Long,
    mapper: (
      fileTransferID: String,
      ownerUserID: String,
      supportLineID: String,
      authorAgentID: String,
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
  ): Query<T> = GetPaginationAllFilesQuery(ownerUserID, supportLineID, limit, n) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  /**
   * The underscored lambda names hold the row's values, which match the filter arguments.
   */
  public fun getPaginationAllFiles(
    ownerUserID: String,
    supportLineID: String,
    limit: Long,
    n: Long,
  ): Query<SupportLineFileTransferData> = getPaginationAllFiles(ownerUserID, supportLineID, limit,
      n) { fileTransferID, ownerUserID_, supportLineID_, authorAgentID, uploadedAt,
      uploadedAtInMillis, fileName, fileSize, fileChecksumMD5, fileID, fileStatus, previewFile,
      previewChecksumMD5, previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    SupportLineFileTransferData(
      fileTransferID,
      ownerUserID_,
      supportLineID_,
      authorAgentID,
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
   * Returns rows with the given fileChecksumMD5 whose fileStatus is neither 3 nor 4, so stored
   * transfers can be looked up by file checksum.
   */
  public fun <T : Any> getNotDeletedAndExpiredFileListByHash(fileChecksumMD5: String, mapper: (
    fileTransferID: String,
    ownerUserID: String,
    supportLineID: String,
    authorAgentID: String,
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
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  /**
   * fileChecksumMD5_ is the row's checksum and always equals the argument, since the query matches
   * on it.
   */
  public fun getNotDeletedAndExpiredFileListByHash(fileChecksumMD5: String):
      Query<SupportLineFileTransferData> = getNotDeletedAndExpiredFileListByHash(fileChecksumMD5) {
      fileTransferID, ownerUserID, supportLineID, authorAgentID, uploadedAt, uploadedAtInMillis,
      fileName, fileSize, fileChecksumMD5_, fileID, fileStatus, previewFile, previewChecksumMD5,
      previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    SupportLineFileTransferData(
      fileTransferID,
      ownerUserID,
      supportLineID,
      authorAgentID,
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
   * REPLACE INTO means that when the new row conflicts with a uniqueness constraint, SQLite
   * deletes the conflicting row first and then inserts. Every column is written from the object,
   * including null ones, and nothing is merged with the old row.
   */
  public fun insert(supportLineFileTransferData: SupportLineFileTransferData): Unit {
    // The first argument identifies the statement to the driver, and 17 is the number of
    // placeholders to bind.
    driver.execute(639_073_203,
        """
        |REPLACE INTO supportLineFileTransferData (
        |    fileTransferID,
        |    ownerUserID,
        |    supportLineID,
        |    authorAgentID,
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
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 17) {
      // Binding indexes start at 0 and follow the column list in the SQL. Index 5 is the only Long
      // column.
      bindString(0, supportLineFileTransferData.fileTransferID)
      bindString(1, supportLineFileTransferData.ownerUserID)
      bindString(2, supportLineFileTransferData.supportLineID)
      bindString(3, supportLineFileTransferData.authorAgentID)
      // bindString accepts null and then stores SQL NULL, which is how the optional columns get
      // cleared.
      bindString(4, supportLineFileTransferData.uploadedAt)
      bindLong(5, supportLineFileTransferData.uploadedAtInMillis)
      bindString(6, supportLineFileTransferData.fileName)
      bindString(7, supportLineFileTransferData.fileSize)
      bindString(8, supportLineFileTransferData.fileChecksumMD5)
      bindString(9, supportLineFileTransferData.fileID)
      bindString(10, supportLineFileTransferData.fileStatus)
      bindString(11, supportLineFileTransferData.previewFile)
      bindString(12, supportLineFileTransferData.previewChecksumMD5)
      bindString(13, supportLineFileTransferData.previewFileHigh)
      bindString(14, supportLineFileTransferData.previewSizes)
      bindString(15, supportLineFileTransferData.fileUrl)
      bindString(16, supportLineFileTransferData.ownerChatId)
    }
    // The notification runs after the statement, so every query listening on this table re-runs
    // and sees the new row.
    notifyQueries(639_073_203) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Runs the same REPLACE as insert but takes the 17 values as separate arguments, in column
   * order, instead of as an object.
   */
  public fun insertWithParameters(
    fileTransferID: String,
    ownerUserID: String,
    supportLineID: String,
    authorAgentID: String,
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
    // The conflict behaviour is the same as in insert: a conflicting row is removed before the
    // insert, not updated.
    driver.execute(-1_812_078_109,
        """
        |REPLACE INTO supportLineFileTransferData (
        |    fileTransferID,
        |    ownerUserID,
        |    supportLineID,
        |    authorAgentID,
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
        |VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 17) {
      bindString(0, fileTransferID)
      bindString(1, ownerUserID)
      bindString(2, supportLineID)
      bindString(3, authorAgentID)
      bindString(4, uploadedAt)
      bindLong(5, uploadedAtInMillis)
      bindString(6, fileName)
      bindString(7, fileSize)
      bindString(8, fileChecksumMD5)
      bindString(9, fileID)
      bindString(10, fileStatus)
      bindString(11, previewFile)
      bindString(12, previewChecksumMD5)
      bindString(13, previewFileHigh)
      bindString(14, previewSizes)
      bindString(15, fileUrl)
      bindString(16, ownerChatId)
    }
    notifyQueries(-1_812_078_109) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Sets the status of one transfer. If no row has that id, nothing changes and no error is
   * raised, but listeners are still notified.
   */
  public fun updateState(fileStatus: String, fileTransferID: String): Unit {
    driver.execute(244_352_142, """UPDATE supportLineFileTransferData SET fileStatus = ? WHERE fileTransferID  = ?""",
        2) {
      bindString(0, fileStatus)
      bindString(1, fileTransferID)
    }
    notifyQueries(244_352_142) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Runs the same SQL as updateState under its own statement identifier.
   */
  public fun updateFileStatus(fileStatus: String, fileTransferID: String): Unit {
    driver.execute(1_003_444_913, """UPDATE supportLineFileTransferData SET fileStatus = ? WHERE fileTransferID  = ?""",
        2) {
      bindString(0, fileStatus)
      bindString(1, fileTransferID)
    }
    notifyQueries(1_003_444_913) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Moves every row with status fileStatus_ to fileStatus in one statement. The first argument is
   * the new value and the second is the value matched. For example, ("2", "1") turns all rows with
   * status "1" into "2".
   */
  public fun updateAllFileStatus(fileStatus: String, fileStatus_: String): Unit {
    driver.execute(448_305_164, """UPDATE supportLineFileTransferData SET fileStatus = ? WHERE fileStatus  = ?""",
        2) {
      bindString(0, fileStatus)
      bindString(1, fileStatus_)
    }
    notifyQueries(448_305_164) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Changes only uploadedAt. uploadedAtInMillis keeps its stored value, so the ordering in
   * getPaginationAllFiles does not change.
   */
  public fun updateUploadedAt(uploadedAt: String?, fileTransferID: String): Unit {
    driver.execute(-1_040_300_842, """UPDATE supportLineFileTransferData SET uploadedAt = ? WHERE fileTransferID = ?""",
        2) {
      bindString(0, uploadedAt)
      bindString(1, fileTransferID)
    }
    notifyQueries(-1_040_300_842) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Sets fileID for one transfer, or clears it when given null.
   */
  public fun updateFileId(fileID: String?, fileTransferID: String): Unit {
    driver.execute(-1_397_043_366, """UPDATE supportLineFileTransferData SET fileID = ? WHERE fileTransferID = ?""",
        2) {
      bindString(0, fileID)
      bindString(1, fileTransferID)
    }
    notifyQueries(-1_397_043_366) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Writes only previewFile. The other preview columns keep their values.
   */
  public fun updatePreviewFile(previewFile: String?, fileTransferID: String): Unit {
    driver.execute(-251_250_783, """UPDATE supportLineFileTransferData SET previewFile = ? WHERE fileTransferID = ?""",
        2) {
      bindString(0, previewFile)
      bindString(1, fileTransferID)
    }
    notifyQueries(-251_250_783) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Writes only previewChecksumMD5 for the given transfer; a null argument stores NULL.
   */
  public fun updatePreviewChecksumMD5(previewChecksumMD5: String?, fileTransferID: String): Unit {
    driver.execute(134_069_398, """UPDATE supportLineFileTransferData SET previewChecksumMD5 = ? WHERE fileTransferID = ?""",
        2) {
      bindString(0, previewChecksumMD5)
      bindString(1, fileTransferID)
    }
    notifyQueries(134_069_398) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Writes fileID and all four preview columns at once. Any argument passed as null clears its
   * column, so a caller must pass the current values of the fields it wants to keep.
   */
  public fun updateSupportLineFileTransferInfo(
    fileID: String?,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileTransferID: String,
  ): Unit {
    // fileTransferID is bound last, at index 5, because its placeholder follows the SET list.
    driver.execute(-1_353_397_867,
        """
        |UPDATE
        |    supportLineFileTransferData
        |SET
        |    fileID = ?,
        |    previewFile = ?,
        |    previewChecksumMD5 = ?,
        |    previewFileHigh = ?,
        |    previewSizes = ?
        |WHERE
        |    fileTransferID = ?
        """.trimMargin(), 6) {
      bindString(0, fileID)
      bindString(1, previewFile)
      bindString(2, previewChecksumMD5)
      bindString(3, previewFileHigh)
      bindString(4, previewSizes)
      bindString(5, fileTransferID)
    }
    notifyQueries(-1_353_397_867) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Writes uploadedAt, fileID, previewFile and previewChecksumMD5 together. It leaves
   * previewFileHigh, previewSizes and uploadedAtInMillis as stored.
   */
  public fun updateSupportLineFileTransfer(
    uploadedAt: String?,
    fileID: String?,
    previewFile: String?,
    previewChecksumMD5: String?,
    fileTransferID: String,
  ): Unit {
    driver.execute(1_088_384_071,
        """
        |UPDATE
        |    supportLineFileTransferData
        |SET
        |    uploadedAt = ?,
        |    fileID = ?,
        |    previewFile = ?,
        |    previewChecksumMD5 = ?
        |WHERE fileTransferID  = ?
        """.trimMargin(), 5) {
      bindString(0, uploadedAt)
      bindString(1, fileID)
      bindString(2, previewFile)
      bindString(3, previewChecksumMD5)
      bindString(4, fileTransferID)
    }
    notifyQueries(1_088_384_071) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Removes every row. Observing queries then re-run and return nothing.
   */
  public fun deleteAll(): Unit {
    driver.execute(-934_411_076, """DELETE FROM supportLineFileTransferData""", 0)
    notifyQueries(-934_411_076) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Removes at most the rows matching this id. An unknown id changes nothing, but listeners are
   * still notified.
   */
  public fun deleteById(fileTransferID: String): Unit {
    driver.execute(1_098_069_015, """DELETE FROM supportLineFileTransferData WHERE fileTransferID = ?""",
        1) {
      bindString(0, fileTransferID)
    }
    notifyQueries(1_098_069_015) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Changing the checksum changes which rows getNotDeletedAndExpiredFileListByHash returns for a
   * given hash.
   */
  public fun updateFileHash(fileChecksumMD5: String, fileTransferID: String): Unit {
    driver.execute(1_766_059_917,
        """
        |UPDATE
        |    supportLineFileTransferData
        |SET
        |    fileChecksumMD5 = ?
        |WHERE
        |    fileTransferID = ?
        """.trimMargin(), 2) {
      bindString(0, fileChecksumMD5)
      bindString(1, fileTransferID)
    }
    notifyQueries(1_766_059_917) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * First an UPDATE rewrites every column of the row with this fileTransferID, then an INSERT OR
   * IGNORE tries to add the same values. If no row matched, the UPDATE does nothing and the INSERT
   * adds the row. INSERT OR IGNORE skips the new row only when it would break a constraint, so a
   * second copy is avoided only if the table holds fileTransferID unique. fileTransferID comes
   * last in the signature because it is bound last in the UPDATE.
   */
  public fun insertOrUpdate(
    ownerUserID: String,
    supportLineID: String,
    authorAgentID: String,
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
    fileTransferID: String,
  ): Unit {
    // The transaction makes both statements take effect together. An exception thrown inside rolls
    // both back.
    transaction  {
      // No columns are cleared for optional values: nulls here overwrite the stored values, just
      // as in the INSERT below.
      driver.execute(1_861_593_424,
          """
          |UPDATE supportLineFileTransferData
          |SET
          |    ownerUserID = ?,
          |    supportLineID = ?,
          |    authorAgentID = ?,
          |    uploadedAt = ?,
          |    uploadedAtInMillis = ?,
          |    fileName = ?,
          |    fileSize = ?,
          |    fileChecksumMD5 = ?,
          |    fileID = ?,
          |    fileStatus = ?,
          |    previewFile = ?,
          |    previewChecksumMD5 = ?,
          |    previewFileHigh = ?,
          |    previewSizes = ?,
          |    fileUrl = ?,
          |    ownerChatId = ?
          |WHERE fileTransferID = ?
          """.trimMargin(), 17) {
        // Here fileTransferID sits at index 16, for the WHERE clause, while in the INSERT below it
        // is at index 0. Each bind block must stay aligned with its own SQL.
        bindString(0, ownerUserID)
        bindString(1, supportLineID)
        bindString(2, authorAgentID)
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
        bindString(16, fileTransferID)
      }
      // The two statements have neighbouring identifiers so the driver can tell them apart within
      // this method.
      driver.execute(1_861_593_425,
          """
          |INSERT OR IGNORE INTO supportLineFileTransferData (
          |    fileTransferID,
          |    ownerUserID,
          |    supportLineID,
          |    authorAgentID,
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
          |    ?,
          |    ?
          |)
          """.trimMargin(), 17) {
        // The values follow the INSERT's column order, which starts with fileTransferID, unlike
        // the UPDATE above.
        bindString(0, fileTransferID)
        bindString(1, ownerUserID)
        bindString(2, supportLineID)
        bindString(3, authorAgentID)
        bindString(4, uploadedAt)
        bindLong(5, uploadedAtInMillis)
        bindString(6, fileName)
        bindString(7, fileSize)
        bindString(8, fileChecksumMD5)
        bindString(9, fileID)
        bindString(10, fileStatus)
        bindString(11, previewFile)
        bindString(12, previewChecksumMD5)
        bindString(13, previewFileHigh)
        bindString(14, previewSizes)
        bindString(15, fileUrl)
        bindString(16, ownerChatId)
      }
    }
    // The notification comes after the transaction block, so listeners fire once for both
    // statements rather than once for each.
    notifyQueries(-525_436_577) { emit ->
      emit("supportLineFileTransferData")
    }
  }

  /**
   * Keeps the id so that execute can bind it each time the query runs, including re-runs after a
   * notification.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val fileTransferID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on the table name ties this query to every write in the class, since each write
     * emits that name.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("supportLineFileTransferData", listener = listener)
    }

    /**
     * This must use the same table name as addListener, or the listener would stay registered.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("supportLineFileTransferData", listener = listener)
    }

    /**
     * Each run binds the stored id again. The cursor mapper given here comes from Query's execute
     * helpers, which apply the row mapper passed to the constructor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-857_380_906, """SELECT * FROM supportLineFileTransferData WHERE fileTransferID = ?""",
        mapper, 1) {
      bindString(0, fileTransferID)
    }

    /**
     * The label names the file and the query, which makes logs and debugging output readable.
     */
    override fun toString(): String = "SupportLineFileTransferData.sq:queryForId"
  }

  /**
   * Keeps the status string to bind on each run, and listens on the same table as the other
   * queries.
   */
  private inner class GetByStatusQuery<out T : Any>(
    public val fileStatus: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("supportLineFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("supportLineFileTransferData", listener = listener)
    }

    /**
     * Exact string match on fileStatus; the row mapping is done by the mapper held in Query.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(108_657_637, """SELECT * FROM supportLineFileTransferData WHERE fileStatus = ?""",
        mapper, 1) {
      bindString(0, fileStatus)
    }

    /**
     * The label names the file and the query, as in the other query classes.
     */
    override fun toString(): String = "SupportLineFileTransferData.sq:getByStatus"
  }

  /**
   * Four values fill seven placeholders: ownerUserID, supportLineID and limit are each bound
   * twice.
   */
  private inner class GetPaginationAllFilesQuery<out T : Any>(
    public val ownerUserID: String,
    public val supportLineID: String,
    public val limit: Long,
    public val n: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Any write to the table re-runs the current page with the same paging values.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("supportLineFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("supportLineFileTransferData", listener = listener)
    }

    /**
     * In SQLite, || joins strings, so the chat-id test builds the expected value inside SQL rather
     * than taking it as a bound parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_558_373_580,
        """
        |SELECT * FROM supportLineFileTransferData
        |WHERE ownerUserID = ? AND supportLineID = ?
        |AND (ownerChatId IS NULL OR ownerChatId = (? || '-' || ?))
        |ORDER BY uploadedAtInMillis DESC
        |LIMIT ? OFFSET (?-1)*?
        """.trimMargin(), mapper, 7) {
      // Indexes 0 and 1 filter the owner and line columns. Indexes 2 and 3 build the chat id, so
      // "u1" and "s9" give "u1-s9".
      bindString(0, ownerUserID)
      bindString(1, supportLineID)
      bindString(2, ownerUserID)
      bindString(3, supportLineID)
      // limit is bound at 4 and 6 and n at 5, which gives LIMIT limit OFFSET (n-1)*limit.
      bindLong(4, limit)
      bindLong(5, n)
      bindLong(6, limit)
    }

    override fun toString(): String = "SupportLineFileTransferData.sq:getPaginationAllFiles"
  }

  /**
   * Keeps only the checksum to bind. The excluded status values are written into the SQL itself.
   */
  private inner class GetNotDeletedAndExpiredFileListByHashQuery<out T : Any>(
    public val fileChecksumMD5: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("supportLineFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("supportLineFileTransferData", listener = listener)
    }

    /**
     * Only the checksum is bound. Changing the excluded statuses 3 and 4 means editing this
     * statement.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(243_285_359,
        """
        |SELECT * FROM supportLineFileTransferData
        |WHERE fileChecksumMD5 = ? AND fileStatus != 3 AND fileStatus != 4
        """.trimMargin(), mapper, 1) {
      bindString(0, fileChecksumMD5)
    }

    /**
     * The label names the file and query, matching the names used by the other query classes.
     */
    override fun toString(): String =
        "SupportLineFileTransferData.sq:getNotDeletedAndExpiredFileListByHash"
  }
}
