/*
 * Reads and writes the per-agent rows of the prefsUserRDA table: one lookup by agentId, a full-row
 * replace, three updates that each touch one group of columns, and a delete. Every write calls
 * notifyQueries with the table name, and GetQuery registers its listeners under that same name, so
 * a live get query is told to re-run after any write to the table. The hotKeyList column is stored
 * as a string through the adapter's encode and decoded back on read, so both directions must stay
 * in step.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class PrefsUserRDAQueries(
  driver: SqlDriver,
  private val prefsUserRDAAdapter: PrefsUserRDA.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, 0 to 12, from SELECT *, so the table's column order must match
   * this mapper; each !! throws if that column holds NULL.
   */
  public fun <T : Any> get(agentId: String, mapper: (
    agentId: String,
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
    sendAllKeysToHost: Boolean,
    hotKeyList: LinkedHashSet<String>,
  ) -> T): Query<T> = GetQuery(agentId) { cursor ->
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
      cursor.getBoolean(10)!!,
      cursor.getBoolean(11)!!,
      prefsUserRDAAdapter.hotKeyListAdapter.decode(cursor.getString(12)!!)
    )
  }

  /**
   * The parameter is named agentId_ so it does not shadow the outer agentId argument.
   */
  public fun get(agentId: String): Query<PrefsUserRDA> = get(agentId) { agentId_, scaleScreen,
      followMousePointer, quality, captureHostAudio, autoRecordScreen, saveRecordPath,
      controlHosts, showHostMouse, useSharedClipboard, flushHostBuffer, sendAllKeysToHost,
      hotKeyList ->
    PrefsUserRDA(
      agentId_,
      scaleScreen,
      followMousePointer,
      quality,
      captureHostAudio,
      autoRecordScreen,
      saveRecordPath,
      controlHosts,
      showHostMouse,
      useSharedClipboard,
      flushHostBuffer,
      sendAllKeysToHost,
      hotKeyList
    )
  }

  /**
   * With REPLACE, SQLite deletes any row that conflicts on a unique key and then inserts this one,
   * so every column is overwritten rather than merged.
   */
  public fun insert(prefsUserRDA: PrefsUserRDA) {
    driver.execute(-270860698, """
        |REPLACE INTO prefsUserRDA(
        |    agentId,
        |    scaleScreen,
        |    followMousePointer,
        |    quality,
        |    captureHostAudio,
        |    autoRecordScreen,
        |    saveRecordPath,
        |    controlHosts,
        |    showHostMouse,
        |    useSharedClipboard,
        |    flushHostBuffer,
        |    sendAllKeysToHost,
        |    hotKeyList
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          // Bind indexes start at 0, and there are 13 of them, matching the parameter count passed
          // to execute.
          bindString(0, prefsUserRDA.agentId)
          bindString(1, prefsUserRDA.scaleScreen)
          bindBoolean(2, prefsUserRDA.followMousePointer)
          bindString(3, prefsUserRDA.quality)
          bindBoolean(4, prefsUserRDA.captureHostAudio)
          bindBoolean(5, prefsUserRDA.autoRecordScreen)
          bindString(6, prefsUserRDA.saveRecordPath)
          bindBoolean(7, prefsUserRDA.controlHosts)
          bindBoolean(8, prefsUserRDA.showHostMouse)
          bindBoolean(9, prefsUserRDA.useSharedClipboard)
          bindBoolean(10, prefsUserRDA.flushHostBuffer)
          bindBoolean(11, prefsUserRDA.sendAllKeysToHost)
          // This is the inverse of the decode in get; a set of hot keys is written as the
          // adapter's single string.
          bindString(12, prefsUserRDAAdapter.hotKeyListAdapter.encode(prefsUserRDA.hotKeyList))
        }
    // This fires every listener registered for "prefsUserRDA", whichever agentId they query.
    notifyQueries(-270860698) { emit ->
      emit("prefsUserRDA")
    }
  }

  public fun updateGlobalGeneralPreferences(
    scaleScreen: String,
    followMousePointer: Boolean,
    quality: String,
    captureHostAudio: Boolean,
    autoRecordScreen: Boolean,
    saveRecordPath: String,
    agentId: String,
  ) {
    // An UPDATE that matches no agentId changes zero rows and inserts nothing, so a row must
    // already exist, for example one written by insert.
    driver.execute(1556263049, """UPDATE prefsUserRDA SET scaleScreen = ?, followMousePointer = ?, quality = ?, captureHostAudio = ?, autoRecordScreen = ?, saveRecordPath=? WHERE agentId = ?""", 7) {
          bindString(0, scaleScreen)
          bindBoolean(1, followMousePointer)
          bindString(2, quality)
          bindBoolean(3, captureHostAudio)
          bindBoolean(4, autoRecordScreen)
          bindString(5, saveRecordPath)
          bindString(6, agentId)
        }
    notifyQueries(1556263049) { emit ->
      emit("prefsUserRDA")
    }
  }

  public fun updateGlobalSecurityPreferences(
    controlHosts: Boolean,
    showHostMouse: Boolean,
    useSharedClipboard: Boolean,
    flushHostBuffer: Boolean,
    agentId: String,
  ) {
    // Only the four security columns change; the general and hot-key columns keep their stored
    // values.
    driver.execute(450307871, """UPDATE prefsUserRDA SET controlHosts = ?, showHostMouse = ?, useSharedClipboard = ?, flushHostBuffer = ? WHERE agentId = ?""", 5) {
          bindBoolean(0, controlHosts)
          bindBoolean(1, showHostMouse)
          bindBoolean(2, useSharedClipboard)
          bindBoolean(3, flushHostBuffer)
          bindString(4, agentId)
        }
    notifyQueries(450307871) { emit ->
      emit("prefsUserRDA")
    }
  }

  public fun updateHotKeyPreferences(
    sendAllKeysToHost: Boolean,
    hotKeyList: LinkedHashSet<String>,
    agentId: String,
  ) {
    // LinkedHashSet keeps insertion order, so the order handed to encode is the order the keys
    // were added.
    driver.execute(-895261968, """UPDATE prefsUserRDA SET sendAllKeysToHost = ?, hotKeyList = ? WHERE agentId = ?""", 3) {
          bindBoolean(0, sendAllKeysToHost)
          bindString(1, prefsUserRDAAdapter.hotKeyListAdapter.encode(hotKeyList))
          bindString(2, agentId)
        }
    notifyQueries(-895261968) { emit ->
      emit("prefsUserRDA")
    }
  }

  public fun deleteForAgentId(agentId: String) {
    // If no row matches, nothing is deleted and no error is raised, yet listeners are still
    // notified below.
    driver.execute(-1204603537, """DELETE FROM prefsUserRDA WHERE agentId = ?""", 1) {
          bindString(0, agentId)
        }
    notifyQueries(-1204603537) { emit ->
      emit("prefsUserRDA")
    }
  }

  /**
   * Listeners are keyed by table name, not by agentId, so a write for one agent also triggers a
   * re-run here for another agent.
   */
  private inner class GetQuery<out T : Any>(
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("prefsUserRDA", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("prefsUserRDA", listener = listener)
    }

    /**
     * The agentId is bound again on every execution, so each re-run after a notification reads the
     * current row for the same agent.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-308823351, """SELECT * FROM prefsUserRDA WHERE agentId = ?""", mapper, 1) {
      bindString(0, agentId)
    }

    override fun toString(): String = "PrefsUserRDA.sq:get"
  }
}
