package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class UnreadTicketsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun getAll(): Query<String> = Query(-1478016386, arrayOf("unreadTicketsData"), driver,
      "UnreadTicketsData.sq", "getAll", "SELECT * FROM unreadTicketsData") { cursor ->
    cursor.getString(0)!!
  }

  public fun getUnreadCount(): Query<Long> = Query(1350232521, arrayOf("unreadTicketsData"),
      driver, "UnreadTicketsData.sq", "getUnreadCount", "SELECT COUNT(*) FROM unreadTicketsData") {
      cursor ->
    cursor.getLong(0)!!
  }

  public fun insert(unreadTicketsData: UnreadTicketsData) {
    driver.execute(-1137541128, """
        |INSERT OR IGNORE INTO unreadTicketsData (
        |    ticketId
        |)
        |VALUES (?)
        """.trimMargin(), 1) {
          bindString(0, unreadTicketsData.ticketId)
        }
    notifyQueries(-1137541128) { emit ->
      emit("unreadTicketsData")
    }
  }

  /**
   * A read ticket leaves the unread list.
   */
  public fun readTicket(ticketId: String) {
    driver.execute(-1858585563, """DELETE FROM unreadTicketsData WHERE ticketId = ?""", 1) {
          bindString(0, ticketId)
        }
    notifyQueries(-1858585563) { emit ->
      emit("unreadTicketsData")
    }
  }

  public fun deleteAll() {
    driver.execute(-1503263029, """DELETE FROM unreadTicketsData""", 0)
    notifyQueries(-1503263029) { emit ->
      emit("unreadTicketsData")
    }
  }
}
