/*
 * Reads and writes rows of the filesToUploadData table through a SqlDriver, where each row holds a
 * message ID, a file URI, a form and a comment. Read methods return Query objects that run their
 * SQL only when executed, and they register listeners under that table name. Every write runs its
 * statement and then calls notifyQueries with the same table name, so live queries re-run and see
 * the change. The typed overloads wrap the versions that take a mapper, turning four positional
 * cursor columns into FilesToUploadData.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class FilesToUploadDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are mapped by position, so SELECT * must yield messageID, fileUri, form and comment in
   * that order. A null in any column fails its !! with a NullPointerException.
   */
  public fun <T : Any> getAll(mapper: (
    messageID: String,
    fileUri: String,
    form: String,
    comment: String,
  ) -> T): Query<T> = Query(131_585_038, arrayOf("filesToUploadData"), driver,
      "FilesToUploadData.sq", "getAll", "SELECT * FROM filesToUploadData", { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  })

  public fun getAll(): Query<FilesToUploadData> = getAll { messageID, fileUri, form, comment ->
    FilesToUploadData(
      messageID,
      fileUri,
      form,
      comment
    )
  }

  /**
   * The query object holds messageID and binds it again on each execution, so a re-run after a
   * table change looks up the same ID.
   */
  public fun <T : Any> queryForId(messageID: String, mapper: (
    messageID: String,
    fileUri: String,
    form: String,
    comment: String,
  ) -> T): Query<T> = QueryForIdQuery(messageID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun queryForId(messageID: String): Query<FilesToUploadData> = queryForId(messageID) { messageID_, fileUri, form, comment ->
    FilesToUploadData(
      messageID_,
      fileUri,
      form,
      comment
    )
  }

  /**
   * Only one column is selected, so the mapper reads index 0. When no row matches, the mapper is
   * never called and the result is empty.
   */
  public fun getFileUri(messageID: String): Query<String> = GetFileUriQuery(messageID) { cursor ->
    cursor.getString(0)!!
  }

  public fun getCommentById(messageID: String): Query<String> = GetCommentByIdQuery(messageID) {
      cursor ->
    cursor.getString(0)!!
  }

  public fun insert(
    messageID: String,
    fileUri: String,
    `form`: String,
    comment: String,
  ): Unit {
    // REPLACE INTO removes any row that clashes on a unique constraint before inserting, so a
    // repeated key overwrites that row instead of failing.
    driver.execute(197_160_028,
        """
    |REPLACE INTO filesToUploadData (
    |    messageID,
    |    fileUri,
    |    form,
    |    comment
    |)
    |VALUES (?,?,?,?)
    """.trimMargin(), 4) {
          // Bind indexes are zero-based and follow the order of the ? placeholders in the VALUES
          // list.
          bindString(0, messageID)
          bindString(1, fileUri)
          bindString(2, form)
          bindString(3, comment)
        }
    // Without this emit, queries listening on filesToUploadData would keep showing stale rows.
    notifyQueries(197_160_028) { emit ->
      emit("filesToUploadData")
    }
  }

  public fun deleteAll() {
    // The statement has no parameters, so the argument count is 0 and no binder is passed.
    driver.execute(-1_895_045_261, """DELETE FROM filesToUploadData""", 0)
    notifyQueries(-1_895_045_261) { emit ->
      emit("filesToUploadData")
    }
  }

  public fun deleteById(messageID: String): Unit {
    driver.execute(1_383_180_352, """DELETE FROM filesToUploadData WHERE messageID = ?""", 1) {
          bindString(0, messageID)
        }
    notifyQueries(1_383_180_352) { emit ->
      emit("filesToUploadData")
    }
  }

  /**
   * Listeners are registered by table name, which matches the name the write methods emit.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("filesToUploadData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("filesToUploadData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-572_269_569,
        """SELECT * FROM filesToUploadData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "FilesToUploadData.sq:queryForId"
  }

  private inner class GetFileUriQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("filesToUploadData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("filesToUploadData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-199_036_355,
        """SELECT fileUri FROM filesToUploadData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "FilesToUploadData.sq:getFileUri"
  }

  private inner class GetCommentByIdQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("filesToUploadData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("filesToUploadData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2_136_544_318,
        """SELECT comment FROM filesToUploadData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "FilesToUploadData.sq:getCommentById"
  }
}
