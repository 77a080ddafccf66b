/*
 * Wraps the commentData table: the two read methods build Query objects whose SQL runs only when
 * they are executed, and the four write methods run SQL at once through the shared driver. Each
 * row is read as five strings, either by a caller-supplied mapper or into CommentData. Every write
 * then calls notifyQueries with the "commentData" table name. The two inner query classes register
 * their listeners under that same name, so any write tells open queries to re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class CommentDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper gets columns 0–4 in table order, because SELECT * depends on the table's column
   * order. Each `!!` throws if that column is null.
   */
  public fun <T : Any> getAllByMessageID(messageID: String, mapper: (
    commentID: String,
    messageID: String,
    authorID: String,
    commentTime: String,
    comment: String,
  ) -> T): Query<T> = GetAllByMessageIDQuery(messageID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  /**
   * The lambda parameter is named messageID_ so it does not shadow the method's messageID
   * argument.
   */
  public fun getAllByMessageID(messageID: String): Query<CommentData> = getAllByMessageID(messageID) {
      commentID, messageID_, authorID, commentTime, comment ->
    CommentData(
      commentID,
      messageID_,
      authorID,
      commentTime,
      comment
    )
  }

  /**
   * Uses the same five-column mapping as getAllByMessageID, but the rows are filtered by
   * commentID.
   */
  public fun <T : Any> queryForId(commentID: String, mapper: (
    commentID: String,
    messageID: String,
    authorID: String,
    commentTime: String,
    comment: String,
  ) -> T): Query<T> = QueryForIdQuery(commentID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun queryForId(commentID: String): Query<CommentData> = queryForId(commentID) {
      commentID_, messageID, authorID, commentTime, comment ->
    CommentData(
      commentID_,
      messageID,
      authorID,
      commentTime,
      comment
    )
  }

  /**
   * In SQLite, REPLACE INTO removes a row that breaks a unique constraint and then inserts the new
   * one, so this works as an upsert. The number is the statement's cache key, and 5 is the count
   * of bound parameters.
   */
  public fun insert(commentData: CommentData): Unit {
    driver.execute(-858984504, """
        |REPLACE INTO commentData (
        |    commentID,
        |    messageID,
        |    authorID,
        |    commentTime,
        |    comment
        |)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          // Bind indexes start at zero and follow the order of the placeholders.
          bindString(0, commentData.commentID)
          bindString(1, commentData.messageID)
          bindString(2, commentData.authorID)
          bindString(3, commentData.commentTime)
          bindString(4, commentData.comment)
        }
    // Notifying after the write makes listeners on commentData re-query and see the new row.
    notifyQueries(-858984504) { emit ->
      emit("commentData")
    }
  }

  /**
   * Runs the same statement as insert, but takes the fields one by one and uses its own cache key.
   */
  public fun insertWithParameters(
    commentID: String,
    messageID: String,
    authorID: String,
    commentTime: String,
    comment: String,
  ): Unit {
    driver.execute(-1525150408, """
        |REPLACE INTO commentData (
        |    commentID,
        |    messageID,
        |    authorID,
        |    commentTime,
        |    comment
        |)
        |VALUES (?,?,?,?,?)
        """.trimMargin(), 5) {
          bindString(0, commentID)
          bindString(1, messageID)
          bindString(2, authorID)
          bindString(3, commentTime)
          bindString(4, comment)
        }
    notifyQueries(-1525150408) { emit ->
      emit("commentData")
    }
  }

  /**
   * The comment is bound before commentID to match the placeholders. If no row matches, nothing
   * changes, but listeners are still notified.
   */
  public fun updateCommentText(comment: String, commentID: String): Unit {
    driver.execute(1645284148, """UPDATE commentData SET comment = ? WHERE commentID = ?""", 2) {
          bindString(0, comment)
          bindString(1, commentID)
        }
    notifyQueries(1645284148) { emit ->
      emit("commentData")
    }
  }

  public fun deleteAll(): Unit {
    driver.execute(-566387577, """DELETE FROM commentData""", 0)
    notifyQueries(-566387577) { emit ->
      emit("commentData")
    }
  }

  /**
   * Because this is an inner class, it uses the outer class's driver. It listens to the whole
   * table, so writes for any message invalidate it.
   */
  private inner class GetAllByMessageIDQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("commentData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("commentData", listener = listener)
    }

    /**
     * The SQL runs anew on each execute call, with messageID bound to the single placeholder.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2050889487, """SELECT * FROM commentData WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "CommentData.sq:getAllByMessageID"
  }

  /**
   * Follows the same listener and execute pattern, keyed on commentID.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val commentID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("commentData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("commentData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1961412971, """SELECT * FROM commentData WHERE commentID = ?""", mapper, 1) {
      bindString(0, commentID)
    }

    override fun toString(): String = "CommentData.sq:queryForId"
  }
}
