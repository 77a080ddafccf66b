/*
 * Reads and writes the externalAccountsData table through a SqlDriver, turning each row into
 * ExternalAccountsData or a caller-supplied type. Reads map cursor columns by position. Every
 * write runs inside transaction and then notifies listeners keyed on the table name, so dependent
 * queries can refresh. Each typed overload just passes a constructor-style mapper to its generic
 * counterpart.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class ExternalAccountsDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index from SELECT *, so the mapping depends on the table's column order
   * being accountType, clientId, authUrl, redirectUrl, accountLogin. The first four use !!, so a
   * NULL in any of them throws; accountLogin may be null.
   */
  public fun <T : Any> getByAccountType(accountType: String, mapper: (
    accountType: String,
    clientId: String,
    authUrl: String,
    redirectUrl: String,
    accountLogin: String?,
  ) -> T): ExecutableQuery<T> = GetByAccountTypeQuery(accountType) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)
    )
  }

  public fun getByAccountType(accountType: String): ExecutableQuery<ExternalAccountsData> =
      getByAccountType(accountType) { accountType_, clientId, authUrl, redirectUrl, accountLogin ->
    ExternalAccountsData(
      accountType_,
      clientId,
      authUrl,
      redirectUrl,
      accountLogin
    )
  }

  /**
   * Uses the same positional mapping over every row with no filter, so an empty table gives an
   * empty result.
   */
  public fun <T : Any> getAll(mapper: (
    accountType: String,
    clientId: String,
    authUrl: String,
    redirectUrl: String,
    accountLogin: String?,
  ) -> T): ExecutableQuery<T> = Query(729611900, driver,
      "ExternalAccountsData.sq", "getAll",
      "SELECT * FROM externalAccountsData;") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)
    )
  }

  public fun getAll(): ExecutableQuery<ExternalAccountsData> = getAll { accountType, clientId, authUrl,
      redirectUrl, accountLogin ->
    ExternalAccountsData(
      accountType,
      clientId,
      authUrl,
      redirectUrl,
      accountLogin
    )
  }

  public fun Update(
    clientId: String,
    authUrl: String,
    redirectUrl: String,
    accountLogin: String?,
    accountType: String,
  ) {
    // Upsert: update the existing row, then insert it if it was not there yet.
    transaction {
      // accountType is bound last because it sits in the WHERE clause. When no row matches,
      // nothing changes and the insert below supplies the row.
      driver.execute(515878443, """
          |UPDATE externalAccountsData
          |SET
          |    clientId = ?,
          |    authUrl = ?,
          |    redirectUrl = ?,
          |    accountLogin = ?
          |WHERE accountType = ?
          """.trimMargin(), 5) {
            bindString(0, clientId)
            bindString(1, authUrl)
            bindString(2, redirectUrl)
            bindString(3, accountLogin)
            bindString(4, accountType)
          }
      // The same values are bound in column order here, so accountType moves to index 0. OR IGNORE
      // makes SQLite skip the row instead of raising an error when it breaks a table constraint.
      driver.execute(515878444, """
          |INSERT OR IGNORE INTO externalAccountsData (
          |    accountType,
          |    clientId,
          |    authUrl,
          |    redirectUrl,
          |    accountLogin
          |)
          |VALUES (?, ?, ?, ?, ?)
          """.trimMargin(), 5) {
            bindString(0, accountType)
            bindString(1, clientId)
            bindString(2, authUrl)
            bindString(3, redirectUrl)
            bindString(4, accountLogin)
          }
    }
    // Runs after the transaction block returns and tells listeners on externalAccountsData that
    // its data changed.
    notifyQueries(224000250) { emit ->
      emit("externalAccountsData")
    }
  }

  public fun insert(
    accountType: String,
    clientId: String,
    authUrl: String,
    redirectUrl: String,
    accountLogin: String?,
  ) {
    transaction {
      // On a unique-key conflict, REPLACE deletes the existing row and inserts this one, so
      // repeating the call overwrites instead of failing.
      driver.execute(-329574405, """
          |REPLACE INTO externalAccountsData (
          |    accountType,
          |    clientId,
          |    authUrl,
          |    redirectUrl,
          |    accountLogin
          |)
          |VALUES (?, ?, ?, ?, ?)
          """.trimMargin(), 5) {
            bindString(0, accountType)
            bindString(1, clientId)
            bindString(2, authUrl)
            bindString(3, redirectUrl)
            bindString(4, accountLogin)
          }
    }
    notifyQueries(795186890) { emit ->
      emit("externalAccountsData")
    }
  }

  public fun deleteByAccountType(accountType: String) {
    transaction {
      // An unknown accountType deletes nothing and raises no error, but listeners are still
      // notified below.
      driver.execute(1069313157, """DELETE FROM externalAccountsData WHERE accountType = ?""", 1) {
            bindString(0, accountType)
          }
    }
    notifyQueries(-146373164) { emit ->
      emit("externalAccountsData")
    }
  }

  public fun updateAccountLogin(accountLogin: String?, accountType: String) {
    transaction {
      // Only accountLogin changes, and binding null clears it. Nothing is written if no row has
      // this accountType.
      driver.execute(-2071869081, """
          |UPDATE externalAccountsData
          |SET
          |    accountLogin = ?
          |WHERE accountType = ?
          """.trimMargin(), 2) {
            bindString(0, accountLogin)
            bindString(1, accountType)
          }
    }
    notifyQueries(-2044611786) { emit ->
      emit("externalAccountsData")
    }
  }

  /**
   * Keeps accountType for binding each time execute runs. execute wraps the read in
   * transactionWithResult and hands the driver's cursor to the mapper.
   */
  private inner class GetByAccountTypeQuery<out T : Any>(
    public val accountType: String,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        transactionWithResult {
      driver.executeQuery(-1978707396, """SELECT * FROM externalAccountsData WHERE accountType = ?""", mapper, 1) {
        bindString(0, accountType)
      }
    }

    override fun toString(): String = "ExternalAccountsData.sq:getByAccountType"
  }
}
