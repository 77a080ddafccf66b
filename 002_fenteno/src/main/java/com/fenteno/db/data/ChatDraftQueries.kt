/*
 * Reads, writes and deletes chat drafts in the chatDraftData table through a SqlDriver.
 * getDraftById returns a Query whose inner GetDraftByIdQuery runs the SELECT and subscribes to
 * that table. Each write method runs its statement and then notifies the same table name, so
 * observed draft queries re-run after saveDraft, saveDraftWithParameters or deleteById.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ChatDraftQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps each row by column position, so the column order of SELECT * must match these ten
   * parameters. A NULL in chatId (column 0) or withFile (column 9) throws at the !! assertion.
   */
  public fun <T : Any> getDraftById(chatId: String, mapper: (
    chatId: String,
    text: String?,
    quoteText: String?,
    autor: String?,
    date: String?,
    authorId: String?,
    messageId: String?,
    replyCoords: String?,
    preview: String?,
    withFile: Long,
  ) -> T): Query<T> = GetDraftByIdQuery(chatId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!
    )
  }

  /**
   * Builds a ChatDraftData from the ten mapped columns in the same order. The SQL only runs when
   * the caller executes or observes the returned Query.
   */
  public fun getDraftById(chatId: String): Query<ChatDraftData> = getDraftById(chatId) { chatId_, text, quoteText, autor, date, authorId, messageId, replyCoords, preview, withFile ->
    ChatDraftData(
      chatId_,
      text,
      quoteText,
      autor,
      date,
      authorId,
      messageId,
      replyCoords,
      preview,
      withFile
    )
  }

  public fun saveDraft(chatDraftData: ChatDraftData): Unit {
    // REPLACE INTO inserts the row, or first removes any existing row that conflicts on a unique
    // constraint, so saving again overwrites instead of failing. Bind indexes 0 to 9 follow the
    // column list, and withFile is the only Long.
    driver.execute(-1726299595,
        """
        |REPLACE INTO chatDraftData (
        |    chatId,
        |    text,
        |    quoteText,
        |    autor,
        |    date,
        |    authorId,
        |    messageId,
        |    replyCoords,
        |    preview,
        |    withFile
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          bindString(0, chatDraftData.chatId)
          bindString(1, chatDraftData.text)
          bindString(2, chatDraftData.quoteText)
          bindString(3, chatDraftData.autor)
          bindString(4, chatDraftData.date)
          bindString(5, chatDraftData.authorId)
          bindString(6, chatDraftData.messageId)
          bindString(7, chatDraftData.replyCoords)
          bindString(8, chatDraftData.preview)
          bindLong(9, chatDraftData.withFile)
        }
    // Notifying after the write lets listeners on chatDraftData, such as GetDraftByIdQuery,
    // re-query and see the new row.
    notifyQueries(-1726299595) { emit ->
      emit("chatDraftData")
    }
  }

  /**
   * Does the same upsert as saveDraft, but takes the fields one by one instead of a ChatDraftData.
   */
  public fun saveDraftWithParameters(
    chatId: String,
    text: String?,
    quoteText: String?,
    autor: String?,
    date: String?,
    authorId: String?,
    messageId: String?,
    replyCoords: String?,
    preview: String?,
    withFile: Long,
  ): Unit {
    driver.execute(-1506108187,
        """
        |REPLACE INTO chatDraftData (
        |    chatId,
        |    text,
        |    quoteText,
        |    autor,
        |    date,
        |    authorId,
        |    messageId,
        |    replyCoords,
        |    preview,
        |    withFile
        |)
        |VALUES (?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 10) {
          bindString(0, chatId)
          bindString(1, text)
          bindString(2, quoteText)
          bindString(3, autor)
          bindString(4, date)
          bindString(5, authorId)
          bindString(6, messageId)
          bindString(7, replyCoords)
          bindString(8, preview)
          bindLong(9, withFile)
        }
    notifyQueries(-1506108187) { emit ->
      emit("chatDraftData")
    }
  }

  /**
   * Deleting a chatId that has no row changes nothing, but listeners are still notified.
   */
  public fun deleteById(chatId: String): Unit {
    driver.execute(-849775060, """DELETE FROM chatDraftData WHERE chatId = ?""", 1) {
          bindString(0, chatId)
        }
    notifyQueries(-849775060) { emit ->
      emit("chatDraftData")
    }
  }

  /**
   * Keeps the chatId to bind and listens on the whole chatDraftData table, so a write to any
   * draft, not only this chatId, triggers a re-run.
   */
  private inner class GetDraftByIdQuery<out T : Any>(
    public val chatId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chatDraftData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chatDraftData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(321693868, """SELECT * FROM chatDraftData WHERE chatId = ?""", mapper, 1) {
      bindString(0, chatId)
    }

    override fun toString(): String = "ChatDraft.sq:getDraftById"
  }
}
