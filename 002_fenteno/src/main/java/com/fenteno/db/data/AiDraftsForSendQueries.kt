/*
 * Runs typed SQL on the aiDraftsForSend table, whose rows hold four strings. getAll returns a
 * listenable Query that maps columns by position. Each write runs one statement and then notifies
 * listeners of that table, so live queries run again.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class AiDraftsForSendQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read in table order 0–3, and each must be non-null: a NULL value throws at the
   * `!!`.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    supportLineId: String,
    question: String,
    answer: String,
  ) -> T): Query<T> = Query(1130664, arrayOf("aiDraftsForSend"), driver, "AiDraftsForSend.sq",
      "getAll", "SELECT * FROM aiDraftsForSend") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun getAll(): Query<AiDraftsForSend> = getAll { id, supportLineId, question, answer ->
    AiDraftsForSend(
      id,
      supportLineId,
      question,
      answer
    )
  }

  public fun insert(aiDraftsForSend: AiDraftsForSend) {
    // REPLACE overwrites a row that conflicts on a unique key instead of failing, so inserting an
    // existing id again acts as an update.
    driver.execute(66705654, """
        |REPLACE INTO aiDraftsForSend (
        |    id,
        |    supportLineId,
        |    question,
        |    answer
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, aiDraftsForSend.id)
          bindString(1, aiDraftsForSend.supportLineId)
          bindString(2, aiDraftsForSend.question)
          bindString(3, aiDraftsForSend.answer)
    }
    // Without this notification, observers of getAll would not see the new row.
    notifyQueries(66705654) { emit ->
      emit("aiDraftsForSend")
    }
  }

  public fun deleteById(id: String) {
    driver.execute(-2138097702, """DELETE FROM aiDraftsForSend WHERE id = ?""", 1) {
          bindString(0, id)
    }
    notifyQueries(-2138097702) { emit ->
      emit("aiDraftsForSend")
    }
  }

  public fun deleteAll() {
    // The notification fires even when the table was already empty.
    driver.execute(-1315898215, """DELETE FROM aiDraftsForSend""", 0)
    notifyQueries(-1315898215) { emit ->
      emit("aiDraftsForSend")
    }
  }
}
