/*
 * Reads and writes the prefsContactRDA table through a SQLDelight SqlDriver. getContactPreferences
 * returns a lazy Query that runs a SELECT by agentID each time it executes, passing columns 0–10
 * to a caller's mapper or into PrefsContactRDA. Each write method runs its SQL and then calls
 * notifyQueries with the table name. That name is the key GetContactPreferencesQuery registers its
 * listeners under, so observers re-read after any change.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PrefsContactRDAQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so this relies on SELECT * returning the table's columns in this
   * order; a NULL in any column makes its !! throw a NullPointerException when the row is mapped.
   */
  public fun <T : Any> getContactPreferences(agentID: String, mapper: (
    agentID: String,
    scaleScreen: String,
    followMousePointer: Boolean,
    quality: String,
    captureHostAudio: Boolean,
    autoRecordScreen: Boolean,
    saveRecordPath: String,
    controlHosts: Boolean,
    showHostMouse: Boolean,
    useSharedClipboard: Boolean,
    flushHostBuffer: Boolean,
  ) -> T): Query<T> = GetContactPreferencesQuery(agentID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBoolean(2)!!,
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getString(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getBoolean(10)!!
    )
  }

  /**
   * Supplies a lambda that packs the eleven values into PrefsContactRDA, giving callers a
   * Query<PrefsContactRDA>.
   */
  public fun getContactPreferences(agentID: String): Query<PrefsContactRDA> = getContactPreferences(agentID) { agentID_, scaleScreen, followMousePointer, quality, captureHostAudio, autoRecordScreen, saveRecordPath, controlHosts, showHostMouse, useSharedClipboard, flushHostBuffer ->
    PrefsContactRDA(
      agentID_,
      scaleScreen,
      followMousePointer,
      quality,
      captureHostAudio,
      autoRecordScreen,
      saveRecordPath,
      controlHosts,
      showHostMouse,
      useSharedClipboard,
      flushHostBuffer
    )
  }

  public fun insertOrReplace(
    agentID: String,
    scaleScreen: String,
    followMousePointer: Boolean,
    quality: String,
    captureHostAudio: Boolean,
    autoRecordScreen: Boolean,
    saveRecordPath: String,
    controlHosts: Boolean,
    showHostMouse: Boolean,
    useSharedClipboard: Boolean,
    flushHostBuffer: Boolean,
  ) {
    // INSERT OR REPLACE makes SQLite replace a row that conflicts on a unique or primary key
    // instead of failing, so repeated saves for one agentID leave a single row if agentID carries
    // such a constraint.
    driver.execute(417619027, """
        |INSERT OR REPLACE INTO prefsContactRDA (
        |        agentID,
        |        scaleScreen,
        |        followMousePointer,
        |        quality,
        |        captureHostAudio,
        |        autoRecordScreen,
        |        saveRecordPath,
        |        controlHosts,
        |        showHostMouse,
        |        useSharedClipboard,
        |        flushHostBuffer
        |)
        | VALUES (
        | ?,
        | ?,
        | ?,
        | ?,
        | ?,
        | ?,
        | ?,
        | ?,
        | ?,
        | ?,
        | ?)
    """.trimMargin(), 11) {
      // Bind indices are zero-based and follow the column list above; Booleans use bindBoolean,
      // matching getBoolean on read.
      bindString(0, agentID)
      bindString(1, scaleScreen)
      bindBoolean(2, followMousePointer)
      bindString(3, quality)
      bindBoolean(4, captureHostAudio)
      bindBoolean(5, autoRecordScreen)
      bindString(6, saveRecordPath)
      bindBoolean(7, controlHosts)
      bindBoolean(8, showHostMouse)
      bindBoolean(9, useSharedClipboard)
      bindBoolean(10, flushHostBuffer)
    }
    // Notifies listeners of the prefsContactRDA table; inside a transaction TransacterImpl holds
    // the notification until commit.
    notifyQueries(417619027) { emit ->
      emit("prefsContactRDA")
    }
  }

  public fun deleteById(agentID: String) {
    // Removes the rows for one agentID; an unknown ID deletes nothing and raises no error.
    driver.execute(257935234, """DELETE FROM prefsContactRDA WHERE agentID = ?""", 1) {
      bindString(0, agentID)
    }
    notifyQueries(257935234) { emit ->
      emit("prefsContactRDA")
    }
  }

  public fun updateAllGeneralPreferences(
    scaleScreen: String,
    followMousePointer: Boolean,
    quality: String,
    captureHostAudio: Boolean,
    autoRecordScreen: Boolean,
    saveRecordPath: String,
  ) {
    // The UPDATE has no WHERE clause, so these six settings are written to every row whatever its
    // agentID; on an empty table it changes nothing.
    driver.execute(253903459, """
        |UPDATE prefsContactRDA
        |SET
        |    scaleScreen = ?,
        |    followMousePointer = ?,
        |    quality = ?,
        |    captureHostAudio = ?,
        |    autoRecordScreen = ?,
        |    saveRecordPath = ?
    """.trimMargin(), 6) {
      bindString(0, scaleScreen)
      bindBoolean(1, followMousePointer)
      bindString(2, quality)
      bindBoolean(3, captureHostAudio)
      bindBoolean(4, autoRecordScreen)
      bindString(5, saveRecordPath)
    }
    notifyQueries(253903459) { emit ->
      emit("prefsContactRDA")
    }
  }

  public fun updateAllSecurityPreferences(
    controlHosts: Boolean,
    showHostMouse: Boolean,
    useSharedClipboard: Boolean,
    flushHostBuffer: Boolean,
  ) {
    // As with the general update, the four flags are set on all rows at once.
    driver.execute(-1268133755, """
        |UPDATE prefsContactRDA
        |SET
        |    controlHosts = ?,
        |    showHostMouse = ?,
        |    useSharedClipboard = ?,
        |    flushHostBuffer = ?
    """.trimMargin(), 4) {
      bindBoolean(0, controlHosts)
      bindBoolean(1, showHostMouse)
      bindBoolean(2, useSharedClipboard)
      bindBoolean(3, flushHostBuffer)
    }
    notifyQueries(-1268133755) { emit ->
      emit("prefsContactRDA")
    }
  }

  public fun deleteAll() {
    // With zero parameters no binder is passed; every row is removed and listeners are still
    // notified.
    driver.execute(1947981809, """DELETE FROM prefsContactRDA""", 0)
    notifyQueries(1947981809) { emit ->
      emit("prefsContactRDA")
    }
  }

  /**
   * Keeps agentID and reruns the SELECT on each execute, so results are not cached here.
   */
  private inner class GetContactPreferencesQuery<out T : Any>(
    public val agentID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners are keyed by table name, the same name every write emits, so any write to the
     * table re-triggers this query regardless of agentID.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("prefsContactRDA", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsContactRDA", listener = listener)
    }

    /**
     * agentID is the only bound parameter; the mapper decides how many result rows to consume.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1341222871, """SELECT * FROM prefsContactRDA WHERE agentID = ?""",
        mapper, 1) {
      bindString(0, agentID)
    }

    override fun toString(): String = "PrefsContactRDA.sq:getContactPreferences"
  }
}
