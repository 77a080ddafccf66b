/*
 * Reads and upserts rdaUserPasswords through SQLDelight. getRdaPaswordByUserId builds a lazy query
 * object that binds the agentid and runs its SELECT only when it is executed. It also attaches
 * listeners to the rdaUserPasswords table. insertOrUpdateRdaUserPassword runs its two writes in
 * one transaction and then notifies those listeners, so an observed password query runs again.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class RdaUserPasswordsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The !! on column 0 throws if a matching row holds a null rdaPassword.
   */
  public fun getRdaPaswordByUserId(agentid: String): Query<String> =
      GetRdaPaswordByUserIdQuery(agentid) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * UPDATE changes an existing row. INSERT OR IGNORE adds the row when none exists, and it is
   * skipped only if a constraint rejects it.
   */
  public fun insertOrUpdateRdaUserPassword(rdaPassword: String, agentid: String) {
    // The transaction applies both statements together, or neither of them.
    transaction {
      driver.execute(-1531022099,
          """UPDATE rdaUserPasswords SET rdaPassword = ? WHERE agentid = ?""", 2) {
            // The binding order is password then agentid, the reverse of the INSERT below.
            bindString(0, rdaPassword)
            bindString(1, agentid)
          }

     driver.execute(-1531022098,
          """
          |INSERT OR IGNORE INTO rdaUserPasswords(
          |    agentid,
          |    rdaPassword)
          |VALUES (
          |    ?,
          |    ?)
          """.trimMargin(), 2) {
            bindString(0, agentid)
            bindString(1, rdaPassword)
          }
    }
    // Listeners are notified once, after the transaction has finished.
    notifyQueries(1182763068) { emit ->
      emit("rdaUserPasswords")
    }
  }

  private inner class GetRdaPaswordByUserIdQuery<out T : Any>(
    public val agentid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners attach to the whole table, so any write to it fires them, not just writes to this
     * agentid.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("rdaUserPasswords", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("rdaUserPasswords", listener = listener)
    }

    /**
     * agentid is bound again on every execute, so each re-run reads current data.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-502616676,
        """SELECT rdaPassword FROM rdaUserPasswords WHERE agentid = ?""", mapper, 1) {
          bindString(0, agentid)
        }

    override fun toString(): String = "RdaUserPasswords.sq:getRdaPaswordByUserId"
  }
}
