/*
 * Reads and writes rows of the conferenceFileTransferData table through a SqlDriver, one row per
 * file transfer with sixteen columns. Read methods come in pairs. The generic form wraps the SQL
 * in a Query and passes the sixteen cursor columns, by position, to a mapper the caller supplies.
 * The plain form passes a mapper that builds ConferenceFileTransferData. Every Query here listens
 * on the table name, and every write method ends with notifyQueries emitting that same name, so
 * observers of any read are told to re-run after a change. Only insertOrUpdate groups its
 * statements in a transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Gets the driver and the transaction and notification helpers from TransacterImpl. The class
 * holds no other state, so every method works directly on the database the driver points to.
 */
class ConferenceFileTransferDataQueries(
    driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * Builds the Query with the library Query factory, which listens on the listed table. The SQL
   * runs each time the Query is executed, not when this method is called. The !! on columns 0 to
   * 3, 5 to 7 and 9 throws a NullPointerException if the cursor yields null there, while the other
   * eight columns pass null through to the mapper.
   */
  fun <T : Any> getAll(mapper: (
    fileTransferID: String,
    conferenceID: String,
    authorAgentID: String,
    uploadedAtInMillis: Long,
    uploadedAt: String?,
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
  ) -> T): Query<T> = Query(-1665923858, arrayOf("conferenceFileTransferData"), driver,
      "ConferenceFileTransferData.sq", "getAll", "SELECT * FROM conferenceFileTransferData") {
      // Columns are read by index from SELECT *, so indices 0 to 15 must follow the table's column
      // order: fileTransferID at 0, uploadedAtInMillis at 3 read as Long, ownerChatId at 15.
      // Adding or moving a column in the table shifts every later index.
      cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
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
   * Plain form for callers that want ConferenceFileTransferData. The lambda passes the sixteen
   * values on in the same order. Since most of them are Strings, a swap here would still compile
   * and would silently fill the wrong fields.
   */
  fun getAll(): Query<ConferenceFileTransferData> = getAll { fileTransferID, conferenceID,
      authorAgentID, uploadedAtInMillis, uploadedAt, fileName, fileSize, fileChecksumMD5, fileID,
      fileStatus, previewFile, previewChecksumMD5, previewFileHigh, previewSizes, fileUrl,
      ownerChatId ->
    ConferenceFileTransferData(
      fileTransferID,
      conferenceID,
      authorAgentID,
      uploadedAtInMillis,
      uploadedAt,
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
   * Returns a Query over rows whose fileTransferID equals the argument. The value is stored in
   * QueryForIdQuery and bound again on each execution, so the same Query object rereads current
   * data for that id every time it runs.
   */
  fun <T : Any> queryForId(fileTransferID: String, mapper: (
    fileTransferID: String,
    conferenceID: String,
    authorAgentID: String,
    uploadedAtInMillis: Long,
    uploadedAt: String?,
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
      cursor.getLong(3)!!,
      cursor.getString(4),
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
   * The mapper's first parameter is named fileTransferID_ so it does not shadow the method's
   * fileTransferID argument. The row's value, not the argument, goes into the result.
   */
  fun queryForId(fileTransferID: String): Query<ConferenceFileTransferData> =
      queryForId(fileTransferID) { fileTransferID_, conferenceID, authorAgentID, uploadedAtInMillis,
      uploadedAt, fileName, fileSize, fileChecksumMD5, fileID, fileStatus, previewFile,
      previewChecksumMD5, previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    ConferenceFileTransferData(
      fileTransferID_,
      conferenceID,
      authorAgentID,
      uploadedAtInMillis,
      uploadedAt,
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
   * Returns a Query over every row whose fileStatus equals the argument, bound as a string. When
   * no row matches, the query simply yields no results rather than failing.
   */
  fun <T : Any> getByStatus(fileStatus: String, mapper: (
    fileTransferID: String,
    conferenceID: String,
    authorAgentID: String,
    uploadedAtInMillis: Long,
    uploadedAt: String?,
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
      cursor.getLong(3)!!,
      cursor.getString(4),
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
   * fileStatus_ in the lambda is the row's own value, kept apart from the fileStatus argument. The
   * WHERE clause makes the two equal for each returned row.
   */
  fun getByStatus(fileStatus: String): Query<ConferenceFileTransferData> =
      getByStatus(fileStatus) { fileTransferID, conferenceID, authorAgentID, uploadedAtInMillis,
      uploadedAt, fileName, fileSize, fileChecksumMD5, fileID, fileStatus_, previewFile,
      previewChecksumMD5, previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    ConferenceFileTransferData(
      fileTransferID,
      conferenceID,
      authorAgentID,
      uploadedAtInMillis,
      uploadedAt,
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
   * Pages through one conference's files, newest uploadedAtInMillis first: limit is the page size
   * and n the page number starting at 1. The offset is (n - 1) * limit, so limit 20 with n 3 skips
   * 40 rows and returns rows 41 to 60, while n 1 starts at the first row.
   */
  fun <T : Any> getPaginationAllFiles(
    conferenceID: String,
    limit: Long,
    n: Long,
    mapper: (
      fileTransferID: String,
      conferenceID: String,
      authorAgentID: String,
      uploadedAtInMillis: Long,
      uploadedAt: String?,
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
    ) -> T
  ): Query<T> = GetPaginationAllFilesQuery(conferenceID, limit, n) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4),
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

  fun getPaginationAllFiles(
    conferenceID: String,
    limit: Long,
    n: Long,
  ): Query<ConferenceFileTransferData> = getPaginationAllFiles(conferenceID, limit, n) {
      // conferenceID_ is the row's conference, kept apart from the argument of the same name.
      fileTransferID, conferenceID_, authorAgentID, uploadedAtInMillis, uploadedAt, fileName,
      fileSize, fileChecksumMD5, fileID, fileStatus, previewFile, previewChecksumMD5,
      previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    ConferenceFileTransferData(
      fileTransferID,
      conferenceID_,
      authorAgentID,
      uploadedAtInMillis,
      uploadedAt,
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
   * Finds rows with the given fileChecksumMD5 whose fileStatus differs from both 3 and 4. Rows of
   * any conference and any other status are returned.
   */
  fun <T : Any> getNotDeletedAndExpiredFileListByHash(fileChecksumMD5: String, mapper: (
    fileTransferID: String,
    conferenceID: String,
    authorAgentID: String,
    uploadedAtInMillis: Long,
    uploadedAt: String?,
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
      cursor.getLong(3)!!,
      cursor.getString(4),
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
   * fileChecksumMD5_ holds each row's checksum, which the WHERE clause makes equal to the
   * argument.
   */
  fun getNotDeletedAndExpiredFileListByHash(fileChecksumMD5: String):
      Query<ConferenceFileTransferData> = getNotDeletedAndExpiredFileListByHash(fileChecksumMD5) {
      fileTransferID, conferenceID, authorAgentID, uploadedAtInMillis, uploadedAt, fileName,
      fileSize, fileChecksumMD5_, fileID, fileStatus, previewFile, previewChecksumMD5,
      previewFileHigh, previewSizes, fileUrl, ownerChatId ->
    ConferenceFileTransferData(
      fileTransferID,
      conferenceID,
      authorAgentID,
      uploadedAtInMillis,
      uploadedAt,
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
   * Writes a whole ConferenceFileTransferData as one row. In SQLite, REPLACE INTO removes any
   * existing row that conflicts on a unique constraint before inserting. A row with a matching key
   * is therefore overwritten in full, not merged with the new values.
   */
  fun insert(conferenceFileTransferData: ConferenceFileTransferData) {
    driver.execute(-1600348868,
        """
    |REPLACE INTO conferenceFileTransferData (
    |    fileTransferID,
    |    conferenceID,
    |    authorAgentID,
    |    uploadedAtInMillis,
    |    uploadedAt,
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
          // Indices start at 0 and rise by one per bind, so the bind calls must keep the order of
          // the column list above. Nullable fields such as uploadedAt are bound as SQL NULL when
          // they are null.
          var parameterIndex = 0
          bindString(parameterIndex++, conferenceFileTransferData.fileTransferID)
          bindString(parameterIndex++, conferenceFileTransferData.conferenceID)
          bindString(parameterIndex++, conferenceFileTransferData.authorAgentID)
          bindLong(parameterIndex++, conferenceFileTransferData.uploadedAtInMillis)
          bindString(parameterIndex++, conferenceFileTransferData.uploadedAt)
          bindString(parameterIndex++, conferenceFileTransferData.fileName)
          bindString(parameterIndex++, conferenceFileTransferData.fileSize)
          bindString(parameterIndex++, conferenceFileTransferData.fileChecksumMD5)
          bindString(parameterIndex++, conferenceFileTransferData.fileID)
          bindString(parameterIndex++, conferenceFileTransferData.fileStatus)
          bindString(parameterIndex++, conferenceFileTransferData.previewFile)
          bindString(parameterIndex++, conferenceFileTransferData.previewChecksumMD5)
          bindString(parameterIndex++, conferenceFileTransferData.previewFileHigh)
          bindString(parameterIndex++, conferenceFileTransferData.previewSizes)
          bindString(parameterIndex++, conferenceFileTransferData.fileUrl)
          bindString(parameterIndex++, conferenceFileTransferData.ownerChatId)
        }
    // Emits the table name so every Query listening on conferenceFileTransferData is told to
    // re-run. Inside an enclosing transaction, TransacterImpl holds the notice until that
    // transaction ends.
    notifyQueries(-1600348868) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Runs the same REPLACE statement as insert but takes the sixteen values as separate arguments.
   * It uses its own statement identifier rather than insert's.
   */
  fun insertWithParameters(
    fileTransferID: String,
    conferenceID: String,
    authorAgentID: String,
    uploadedAtInMillis: Long,
    uploadedAt: String?,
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
    driver.execute(551624620,
        """
    |REPLACE INTO conferenceFileTransferData (
    |    fileTransferID,
    |    conferenceID,
    |    authorAgentID,
    |    uploadedAtInMillis,
    |    uploadedAt,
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
          var parameterIndex = 0
          bindString(parameterIndex++, fileTransferID)
          bindString(parameterIndex++, conferenceID)
          bindString(parameterIndex++, authorAgentID)
          bindLong(parameterIndex++, uploadedAtInMillis)
          bindString(parameterIndex++, uploadedAt)
          bindString(parameterIndex++, fileName)
          bindString(parameterIndex++, fileSize)
          bindString(parameterIndex++, fileChecksumMD5)
          bindString(parameterIndex++, fileID)
          bindString(parameterIndex++, fileStatus)
          bindString(parameterIndex++, previewFile)
          bindString(parameterIndex++, previewChecksumMD5)
          bindString(parameterIndex++, previewFileHigh)
          bindString(parameterIndex++, previewSizes)
          bindString(parameterIndex++, fileUrl)
          // The last bind does not increment, so parameterIndex stays at 15, the sixteenth
          // placeholder.
          bindString(parameterIndex, ownerChatId)
        }
    notifyQueries(551624620) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Sets fileStatus for the row with the given id. The status is bound first because it fills the
   * SET placeholder, which comes before the WHERE one. If no row matches, nothing changes and no
   * error is raised.
   */
  fun updateState(fileStatus: String, fileTransferID: String) {
    driver.execute(-1730154331,
        """UPDATE conferenceFileTransferData SET fileStatus = ? WHERE fileTransferID = ?""", 2) {
          var parameterIndex = 0
          bindString(parameterIndex++, fileStatus)
          bindString(parameterIndex, fileTransferID)
        }
    notifyQueries(-1730154331) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Runs the same UPDATE text as updateState under a different identifier, so the two methods
   * change rows in the same way.
   */
  fun updateFileStatus(fileStatus: String, fileTransferID: String) {
    driver.execute(1031988474,
        """UPDATE conferenceFileTransferData SET fileStatus = ? WHERE fileTransferID = ?""", 2) {
          var parameterIndex = 0
          bindString(parameterIndex++, fileStatus)
          bindString(parameterIndex, fileTransferID)
        }
    notifyQueries(1031988474) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Moves every row from one status to another: fileStatus is the new value and fileStatus_ the
   * value to match. For example, updateAllFileStatus("2", "1") sets all rows now at "1" to "2" and
   * leaves the other rows untouched.
   */
  fun updateAllFileStatus(fileStatus: String, fileStatus_: String) {
    driver.execute(386006307,
        """UPDATE conferenceFileTransferData SET fileStatus = ? WHERE fileStatus = ?""", 2) {
          var parameterIndex = 0
          bindString(parameterIndex++, fileStatus)
          bindString(parameterIndex, fileStatus_)
        }
    notifyQueries(386006307) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Overwrites five columns of one row in a single statement. Null arguments are written as SQL
   * NULL, so passing null clears uploadedAt, fileID, previewFile or previewChecksumMD5 instead of
   * keeping the stored value.
   */
  fun updateConferenceFileTransfer(
    uploadedAt: String?,
    fileID: String?,
    fileStatus: String,
    previewFile: String?,
    previewChecksumMD5: String?,
    fileTransferID: String,
  ) {
    driver.execute(-1223580881,
        """
    |UPDATE conferenceFileTransferData SET uploadedAt = ?, fileID = ?, fileStatus = ?, previewFile = ?, previewChecksumMD5 = ? WHERE fileTransferID = ?
    """.trimMargin(), 6) {
          var parameterIndex = 0
          bindString(parameterIndex++, uploadedAt)
          bindString(parameterIndex++, fileID)
          bindString(parameterIndex++, fileStatus)
          bindString(parameterIndex++, previewFile)
          bindString(parameterIndex++, previewChecksumMD5)
          bindString(parameterIndex, fileTransferID)
        }
    notifyQueries(-1223580881) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Updates the file and preview references of one row and leaves fileStatus, uploadedAt and the
   * remaining columns as they are. Null arguments clear the matching column.
   */
  fun updateConferenceFileTransferInfo(
    fileID: String?,
    previewFile: String?,
    previewChecksumMD5: String?,
    previewFileHigh: String?,
    previewSizes: String?,
    fileTransferID: String,
  ) {
    driver.execute(-1035907971,
        """
    |UPDATE
    |    conferenceFileTransferData
    |SET
    |    fileID = ?,
    |    previewFile = ?,
    |    previewChecksumMD5 = ?,
    |    previewFileHigh = ?,
    |    previewSizes = ?
    |WHERE
    |    fileTransferID = ?
    """.trimMargin(), 6) {
          var parameterIndex = 0
          bindString(parameterIndex++, fileID)
          bindString(parameterIndex++, previewFile)
          bindString(parameterIndex++, previewChecksumMD5)
          bindString(parameterIndex++, previewFileHigh)
          bindString(parameterIndex++, previewSizes)
          bindString(parameterIndex, fileTransferID)
        }
    notifyQueries(-1035907971) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Empties the table. The statement has zero parameters, so no binder block is passed.
   */
  fun deleteAll() {
    driver.execute(-1830319469, """DELETE FROM conferenceFileTransferData""", 0)
    notifyQueries(-1830319469) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Removes the row with this id. The single placeholder is bound directly at index 0.
   */
  fun deleteById(fileTransferID: String) {
    driver.execute(-905287392,
        """DELETE FROM conferenceFileTransferData WHERE fileTransferID = ?""", 1) {
          bindString(0, fileTransferID)
        }
    notifyQueries(-905287392) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Replaces only the stored checksum of one row. After this,
   * getNotDeletedAndExpiredFileListByHash finds the row under the new value and no longer under
   * the old one.
   */
  fun updateFileHash(fileChecksumMD5: String, fileTransferID: String) {
    driver.execute(-1179158506,
        """
    |UPDATE
    |    conferenceFileTransferData
    |SET
    |    fileChecksumMD5 = ?
    |WHERE
    |    fileTransferID = ?
    """.trimMargin(), 2) {
          var parameterIndex = 0
          bindString(parameterIndex++, fileChecksumMD5)
          bindString(parameterIndex, fileTransferID)
        }
    notifyQueries(-1179158506) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Unlike insert, this changes an existing row in place rather than deleting and reinserting it.
   * Both statements run inside one transaction, so they commit together; if either throws, the
   * transaction rolls back and neither change stays. If the table enforces uniqueness on
   * fileTransferID, the INSERT OR IGNORE is skipped whenever the UPDATE found the row.
   */
  fun insertOrUpdate(
    conferenceID: String,
    authorAgentID: String,
    uploadedAtInMillis: Long,
    uploadedAt: String?,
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
  ) {
    // Updates an existing row, then inserts it in case it was not there yet.
    transaction {
      // The UPDATE binds fileTransferID last because it fills the WHERE placeholder, whereas the
      // INSERT below binds it first. Each bind order must match its own SQL.
      driver.execute(1890136985,
          """
      |UPDATE conferenceFileTransferData
      |SET
      |    conferenceID = ?,
      |    authorAgentID = ?,
      |    uploadedAtInMillis = ?,
      |    uploadedAt = ?,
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
      """.trimMargin(), 16) {
            var parameterIndex = 0
            bindString(parameterIndex++, conferenceID)
            bindString(parameterIndex++, authorAgentID)
            bindLong(parameterIndex++, uploadedAtInMillis)
            bindString(parameterIndex++, uploadedAt)
            bindString(parameterIndex++, fileName)
            bindString(parameterIndex++, fileSize)
            bindString(parameterIndex++, fileChecksumMD5)
            bindString(parameterIndex++, fileID)
            bindString(parameterIndex++, fileStatus)
            bindString(parameterIndex++, previewFile)
            bindString(parameterIndex++, previewChecksumMD5)
            bindString(parameterIndex++, previewFileHigh)
            bindString(parameterIndex++, previewSizes)
            bindString(parameterIndex++, fileUrl)
            bindString(parameterIndex++, ownerChatId)
            bindString(parameterIndex, fileTransferID)
          }
      // Uses an identifier one above the UPDATE's, so the driver treats the two statements as
      // distinct.
      driver.execute(1890136986,
          """
      |INSERT OR IGNORE INTO conferenceFileTransferData (
      |    fileTransferID,
      |    conferenceID,
      |    authorAgentID,
      |    uploadedAtInMillis,
      |    uploadedAt,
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
      |    ?
      |)
      """.trimMargin(), 16) {
            var parameterIndex = 0
            bindString(parameterIndex++, fileTransferID)
            bindString(parameterIndex++, conferenceID)
            bindString(parameterIndex++, authorAgentID)
            bindLong(parameterIndex++, uploadedAtInMillis)
            bindString(parameterIndex++, uploadedAt)
            bindString(parameterIndex++, fileName)
            bindString(parameterIndex++, fileSize)
            bindString(parameterIndex++, fileChecksumMD5)
            bindString(parameterIndex++, fileID)
            bindString(parameterIndex++, fileStatus)
            bindString(parameterIndex++, previewFile)
            bindString(parameterIndex++, previewChecksumMD5)
            bindString(parameterIndex++, previewFileHigh)
            bindString(parameterIndex++, previewSizes)
            bindString(parameterIndex++, fileUrl)
            bindString(parameterIndex, ownerChatId)
          }
    }
    // Notifies once, after the transaction block returns, covering both statements together.
    notifyQueries(824312296) { emit ->
      emit("conferenceFileTransferData")
    }
  }

  /**
   * Holds the id and uses the enclosing class's driver, as an inner class can. Each execute binds
   * the id again, and the listener hooks link re-execution to writes that emit
   * conferenceFileTransferData.
   */
  private inner class QueryForIdQuery<out T : Any>(
    val fileTransferID: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name that every write in this class emits, so any of those writes
     * reaches this listener.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceFileTransferData", listener = listener)
    }

    /**
     * The caller's mapper is handed to the driver unchanged; this Query supplies only the SQL and
     * its single binding.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1434229983,
        """SELECT * FROM conferenceFileTransferData WHERE fileTransferID = ?""", mapper, 1) {
          bindString(0, fileTransferID)
        }

    /**
     * Label shown when the Query is printed, naming the source file and the query.
     */
    override fun toString(): String = "ConferenceFileTransferData.sq:queryForId"
  }

  /**
   * Keeps the status string so it can be bound again on every execution.
   */
  private inner class GetByStatusQuery<out T : Any>(
    val fileStatus: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceFileTransferData", listener = listener)
    }

    /**
     * Has the same shape as the id query: one string placeholder, bound at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1865848836,
        """SELECT * FROM conferenceFileTransferData WHERE fileStatus = ?""", mapper, 1) {
          bindString(0, fileStatus)
        }

    override fun toString(): String = "ConferenceFileTransferData.sq:getByStatus"
  }

  /**
   * Stores the page size and the page number. limit is needed twice in the SQL, once for LIMIT and
   * once inside the offset product.
   */
  private inner class GetPaginationAllFilesQuery<out T : Any>(
    val conferenceID: String,
    val limit: Long,
    val n: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceFileTransferData", listener = listener)
    }

    /**
     * Five placeholders carry three values: conferenceID, ownerChatId, LIMIT, and then the two
     * factors of OFFSET (n - 1) * limit.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1818714147,
        """
    |SELECT * FROM conferenceFileTransferData
    |WHERE conferenceID = ?
    |AND (ownerChatId IS NULL OR ownerChatId = ?)
    |ORDER BY uploadedAtInMillis DESC
    |LIMIT ? OFFSET (?-1)*?
    """.trimMargin(), mapper, 5) {
          // Indices 0 and 1 fill the conferenceID and ownerChatId placeholders, both with this
          // query's conferenceID. The rows kept therefore have no ownerChatId or one equal to that
          // value.
          bindString(0, conferenceID)
          bindString(1, conferenceID)
          // Index 2 is the page size given to LIMIT.
          bindLong(2, limit)
          // Indices 3 and 4 feed n and limit into the OFFSET product; with limit 10 and n 2, the
          // offset is 10.
          bindLong(3, n)
          bindLong(4, limit)
        }

    override fun toString(): String = "ConferenceFileTransferData.sq:getPaginationAllFiles"
  }

  private inner class GetNotDeletedAndExpiredFileListByHashQuery<out T : Any>(
    val fileChecksumMD5: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceFileTransferData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceFileTransferData", listener = listener)
    }

    /**
     * Only the checksum is bound; the excluded statuses 3 and 4 are fixed in the SQL text itself.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1654052154,
        """
    |SELECT * FROM conferenceFileTransferData
    |WHERE fileChecksumMD5 = ? AND fileStatus != 3 AND fileStatus != 4
    """.trimMargin(), mapper, 1) {
          bindString(0, fileChecksumMD5)
        }

    /**
     * Label shown when the Query is printed, naming the source file and the query.
     */
    override fun toString(): String =
        "ConferenceFileTransferData.sq:getNotDeletedAndExpiredFileListByHash"
  }
}
