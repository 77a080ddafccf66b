/*
 * Wraps SQL for the authData table on a SqlDriver. Each read returns a lazy Query tied to authData
 * that maps cursor columns by position. Each write runs its statement and then calls notifyQueries
 * with authData, so listeners on those Query objects run again. The getCurrent reads take one row
 * only, while the unfiltered updates change every row.
 */
package com.fenteno.db.shared.session

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class AuthDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index in the table's column order, so indices 0 to 4 must line up with
   * userId through rememberMe, and each !! throws if its read comes back null.
   */
  public fun <T : Any> get(mapper: (
    userId: String,
    login: String,
    token: String,
    timeDelta: Long,
    rememberMe: Boolean,
  ) -> T): Query<T> = Query(762_901_009, arrayOf("authData"), driver, "AuthData.sq", "get", "SELECT * FROM authData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getBoolean(4)!!
    )
  }

  /**
   * The default mapper packs the five columns into an AuthData.
   */
  public fun get(): Query<AuthData> = get { userId, login, token, timeDelta, rememberMe ->
    AuthData(
      userId,
      login,
      token,
      timeDelta,
      rememberMe
    )
  }

  /**
   * With LIMIT 1 and no ORDER BY, SQLite picks which row comes back when several exist, and no row
   * comes back when the table is empty.
   */
  public fun getCurrentToken(): Query<String> = Query(-854_768_463, arrayOf("authData"), driver, "AuthData.sq", "getCurrentToken", "SELECT token FROM authData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  public fun getCurrentUserId(): Query<String> = Query(-695_862_642, arrayOf("authData"), driver, "AuthData.sq", "getCurrentUserId", "SELECT userId FROM authData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  public fun getCurrentLogin(): Query<String> = Query(-862_160_351, arrayOf("authData"), driver, "AuthData.sq", "getCurrentLogin", "SELECT login FROM authData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  public fun getCurrentRememberMe(): Query<Boolean> = Query(-1_425_413_811, arrayOf("authData"), driver, "AuthData.sq", "getCurrentRememberMe", "SELECT rememberMe FROM  authData LIMIT 1") { cursor ->
    cursor.getBoolean(0)!!
  }

  public fun update(
    userId: String,
    login: String,
    token: String,
    timeDelta: Long,
    rememberMe: Boolean,
  ) {
    // REPLACE deletes any existing row that clashes on a unique key before it inserts, so repeated
    // calls overwrite that row instead of failing.
    driver.execute(-972_384_210, """
        |REPLACE INTO authData (
        |    userId,
        |    login,
        |    token,
        |    timeDelta,
        |    rememberMe
        |)
        |VALUES (?,?,?,?,?)
        """.trimMargin(), 5) {
          bindString(0, userId)
          bindString(1, login)
          bindString(2, token)
          bindLong(3, timeDelta)
          bindBoolean(4, rememberMe)
        }
    // Runs after the write, so reads that run again see the new values.
    notifyQueries(-972_384_210) { emit ->
      emit("authData")
    }
  }

  public fun updateUserIdAndTimeDeltaByLogin(
    userId: String,
    timeDelta: Long,
    login: String,
  ) {
    // Only rows whose login equals the argument change, and an unknown login updates nothing
    // without raising an error.
    driver.execute(529_140_010, "UPDATE authData SET userId = ?, timeDelta = ? WHERE login = ?", 3) {
      bindString(0, userId)
      bindLong(1, timeDelta)
      bindString(2, login)
    }
    notifyQueries(529_140_010) { emit ->
      emit("authData")
    }
  }

  public fun updateCredentials(
    login: String,
    token: String,
    rememberMe: Boolean,
  ) {
    // With no WHERE clause, every row gets these values, while userId and timeDelta keep their old
    // values.
    driver.execute(1_081_403_886, "UPDATE authData SET login = ?, token = ?, rememberMe = ?", 3) {
      bindString(0, login)
      bindString(1, token)
      bindBoolean(2, rememberMe)
    }
    notifyQueries(1_081_403_886) { emit ->
      emit("authData")
    }
  }

  public fun updateCredentialsToken(token: String) {
    driver.execute(472_507_563, "UPDATE authData SET token = ?", 1) {
      bindString(0, token)
    }
    notifyQueries(472_507_563) { emit ->
      emit("authData")
    }
  }

  public fun updateCredentialsLogin(login: String) {
    driver.execute(465_115_675, "UPDATE authData SET login = ?", 1) {
      bindString(0, login)
    }
    notifyQueries(465_115_675) { emit ->
      emit("authData")
    }
  }

  public fun delete() {
    // After this, each getCurrent query finds no row.
    driver.execute(-1_468_996_336, """DELETE FROM authData""", 0)
    notifyQueries(-1_468_996_336) { emit ->
      emit("authData")
    }
  }
}
