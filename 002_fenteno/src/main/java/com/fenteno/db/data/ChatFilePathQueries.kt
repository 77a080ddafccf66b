/*
 * Keeps a mapping from message ID to file URI in the chatFilePath table through a SqlDriver.
 * getPathByID returns a Query backed by GetPathByIDQuery. insertOrReplace, replaceAllPaths and
 * removePathByID each change rows and then notify chatFilePath, so observing queries re-run.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ChatFilePathQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * A NULL in column 0 throws at the !! assertion, while fileUri may be NULL.
   */
  public fun <T : Any> getPathByID(messageID: String, mapper: (messageID: String, fileUri: String?) -> T): Query<T> = GetPathByIDQuery(messageID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  public fun getPathByID(messageID: String): Query<ChatFilePath> = getPathByID(messageID) { messageID_, fileUri ->
    ChatFilePath(
      messageID_,
      fileUri
    )
  }

  /**
   * REPLACE INTO overwrites a row that conflicts on a unique constraint instead of failing.
   */
  public fun insertOrReplace(messageID: String, fileUri: String?): Unit {
    driver.execute(1188329417,
        """
        |REPLACE INTO chatFilePath (
        |    messageID,
        |    fileUri
        |)
        |VALUES (?,?)
        """.trimMargin(), 2) {
          bindString(0, messageID)
          bindString(1, fileUri)
        }
    notifyQueries(1188329417) { emit ->
      emit("chatFilePath")
    }
  }

  /**
   * Sets fileUri on every row whose fileUri equals fileUri_. In SQL, = never matches NULL, so the
   * text switches to IS when fileUri_ is null. For example, replaceAllPaths("x", null) runs WHERE
   * fileUri IS ? with a null bind and gives "x" to every row that had no URI.
   */
  public fun replaceAllPaths(fileUri: String?, fileUri_: String?): Unit {
    driver.execute(null,
        """
        |UPDATE chatFilePath
        | SET fileUri = ? -- newFileUri
        | WHERE fileUri${ if (fileUri_ == null) " IS" else "=" } ?
        """.trimMargin(), 2) {
          bindString(0, fileUri)
          bindString(1, fileUri_)
        }
    notifyQueries(307587538) { emit ->
      emit("chatFilePath")
    }
  }

  /**
   * Removing a messageID that has no row leaves the table unchanged, but listeners are still
   * notified.
   */
  public fun removePathByID(messageID: String): Unit {
    driver.execute(-2087201590, """DELETE FROM chatFilePath WHERE messageID = ?""", 1) {
          bindString(0, messageID)
        }
    notifyQueries(-2087201590) { emit ->
      emit("chatFilePath")
    }
  }

  /**
   * Listens on the whole chatFilePath table, so any path change re-runs the query for this
   * messageID.
   */
  private inner class GetPathByIDQuery<out T : Any>(
    public val messageID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chatFilePath", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chatFilePath", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1433914014, """SELECT * FROM chatFilePath WHERE messageID = ?""", mapper, 1) {
      bindString(0, messageID)
    }

    override fun toString(): String = "ChatFilePath.sq:getPathByID"
  }
}
