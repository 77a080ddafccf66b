/*
 * Gives typed reads and writes over the prefsGlobalData settings table through an SqlDriver. Each
 * read method returns an SQLDelight Query that runs its SELECT only when executed and maps cursor
 * columns to Kotlin values; the four Int columns go through PrefsGlobalData.Adapter, which decodes
 * the stored Long. Each write method executes one statement with bound parameters, then calls
 * notifyQueries with the table name so that Query objects listening on "prefsGlobalData" can
 * re-run. None of the UPDATE statements has a WHERE clause, so each one changes every row of the
 * table. Some SELECTs use LIMIT 1 and others do not.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The adapter converts proxyConnectionType, proxyPort, fileSavingMode and autoDownloadFileSize
 * between Int and the Long the driver reads and binds. The driver goes to TransacterImpl, which
 * supplies the driver and notifyQueries members used throughout.
 */
public class PrefsGlobalDataQueries(
  driver: SqlDriver,
  private val prefsGlobalDataAdapter: PrefsGlobalData.Adapter,
) : TransacterImpl(driver) {
  /**
   * This SELECT has no LIMIT, so a table with several rows gives several results, and executeAsOne
   * would throw. A NULL column makes getBoolean return null, and the !! then throws
   * NullPointerException.
   */
  public fun getRunMinimized(): Query<Boolean> = Query(-961628783, arrayOf("prefsGlobalData"),
      driver, "PrefsGlobalData.sq", "getRunMinimized",
      "SELECT startMinimized FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * The column comes back as a Long and becomes an Int only through
   * proxyConnectionTypeAdapter.decode. updateProxyConnectionType and update encode with the same
   * adapter, so a value survives the round trip.
   */
  public fun getProxyConnectionType(): Query<Int> = Query(-1473127302, arrayOf("prefsGlobalData"),
      driver, "PrefsGlobalData.sq", "getProxyConnectionType",
      "SELECT proxyConnectionType FROM prefsGlobalData LIMIT 1") { cursor ->
    prefsGlobalDataAdapter.proxyConnectionTypeAdapter.decode(cursor.getLong(0)!!)
  }

  /**
   * LIMIT 1 keeps this to at most one row. An empty table gives no rows rather than an error, and
   * executeAsOneOrNull would then return null.
   */
  public fun getNoIpApiUrl(): Query<String> = Query(1087404467, arrayOf("prefsGlobalData"),
      driver, "PrefsGlobalData.sq", "getNoIpApiUrl",
      "SELECT noipApiUrl FROM prefsGlobalData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * SELECT * returns columns in table order, so each cursor index here is fixed: 0 is startWithOs,
   * 12 is theme, 13 is noipApiUrl, and 22 is autoUpdateEnabled. Reordering the table's columns
   * shifts every index after the change. Indices 2, 4, 10 and 16 are decoded through adapters, and
   * every read uses !!, so any NULL column throws while that row is mapped.
   */
  public fun <T : Any> get(mapper: (
    startWithOs: Boolean,
    language: String,
    proxyConnectionType: Int,
    proxyHost: String,
    proxyPort: Int,
    proxyLogin: String,
    proxyPass: String,
    apiUrl: String,
    legacyApiUrl: String,
    windowsIconCacheResetFlag: Boolean,
    fileSavingMode: Int,
    pathToSaveFile: String,
    theme: String,
    noipApiUrl: String,
    connectionRDAByCodeWithPassword: Boolean,
    rdaByCodeConnectionPassword: String,
    autoDownloadFileSize: Int,
    autoDownloadInLine: Boolean,
    autoDownloadInTickets: Boolean,
    autoDownloadInPersonalChats: Boolean,
    autoDownloadInGroups: Boolean,
    startMinimized: Boolean,
    autoUpdateEnabled: Boolean,
  ) -> T): Query<T> = Query(59761462, arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "get", "SELECT * FROM prefsGlobalData") { cursor ->
    mapper(
      cursor.getBoolean(0)!!,
      cursor.getString(1)!!,
      prefsGlobalDataAdapter.proxyConnectionTypeAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      prefsGlobalDataAdapter.proxyPortAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getBoolean(9)!!,
      prefsGlobalDataAdapter.fileSavingModeAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getBoolean(14)!!,
      cursor.getString(15)!!,
      prefsGlobalDataAdapter.autoDownloadFileSizeAdapter.decode(cursor.getLong(16)!!),
      cursor.getBoolean(17)!!,
      cursor.getBoolean(18)!!,
      cursor.getBoolean(19)!!,
      cursor.getBoolean(20)!!,
      cursor.getBoolean(21)!!,
      cursor.getBoolean(22)!!
    )
  }

  /**
   * Passes the 23 mapped values positionally into the PrefsGlobalData constructor. The argument
   * order must match the constructor's parameter order, because the types alone cannot catch two
   * String or Boolean fields that have been swapped.
   */
  public fun get(): Query<PrefsGlobalData> = get { startWithOs, language, proxyConnectionType,
      proxyHost, proxyPort, proxyLogin, proxyPass, apiUrl, legacyApiUrl, windowsIconCacheResetFlag,
      fileSavingMode, pathToSaveFile, theme, noipApiUrl, connectionRDAByCodeWithPassword,
      rdaByCodeConnectionPassword, autoDownloadFileSize, autoDownloadInLine, autoDownloadInTickets,
      autoDownloadInPersonalChats, autoDownloadInGroups, startMinimized, autoUpdateEnabled ->
    PrefsGlobalData(
      startWithOs,
      language,
      proxyConnectionType,
      proxyHost,
      proxyPort,
      proxyLogin,
      proxyPass,
      apiUrl,
      legacyApiUrl,
      windowsIconCacheResetFlag,
      fileSavingMode,
      pathToSaveFile,
      theme,
      noipApiUrl,
      connectionRDAByCodeWithPassword,
      rdaByCodeConnectionPassword,
      autoDownloadFileSize,
      autoDownloadInLine,
      autoDownloadInTickets,
      autoDownloadInPersonalChats,
      autoDownloadInGroups,
      startMinimized,
      autoUpdateEnabled
    )
  }

  /**
   * Reads both route columns from a single row under LIMIT 1, so apiUrl and noipApiUrl always come
   * from the same row. With separate getters that is not certain when the table holds more than
   * one row.
   */
  public fun <T : Any> getSavedRoute(mapper: (apiUrl: String, noipApiUrl: String) -> T):
      Query<T> = Query(558367704, arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getSavedRoute", "SELECT apiUrl, noipApiUrl FROM prefsGlobalData LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * Wraps the pair in GetSavedRoute with apiUrl first, the same order updateRoute writes them in.
   */
  public fun getSavedRoute(): Query<GetSavedRoute> = getSavedRoute { apiUrl, noipApiUrl ->
    GetSavedRoute(
      apiUrl,
      noipApiUrl
    )
  }

  /**
   * This SELECT has no LIMIT, like getRunMinimized, so more than one row gives more than one
   * Boolean.
   */
  public fun getWindowsIconCacheResetFlag(): Query<Boolean> = Query(246586911,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getWindowsIconCacheResetFlag",
      "SELECT windowsIconCacheResetFlag FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads theme, which update binds last (bind 22) even though it sits at cursor index 12 in
   * get().
   */
  public fun getTheme(): Query<String> = Query(-1696844749, arrayOf("prefsGlobalData"), driver,
      "PrefsGlobalData.sq", "getTheme", "SELECT theme FROM prefsGlobalData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Boolean read with no LIMIT. A NULL value fails at the !!.
   */
  public fun getConnectionRDAByCodeWithPassword(): Query<Boolean> = Query(759454464,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getConnectionRDAByCodeWithPassword",
      "SELECT connectionRDAByCodeWithPassword FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Returns the stored string exactly as bound by updateRDAByCodeConnectionPassword or update; no
   * conversion is applied here.
   */
  public fun getRDAByCodeConnectionPassword(): Query<String> = Query(-383237098,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getRDAByCodeConnectionPassword",
      "SELECT rdaByCodeConnectionPassword FROM prefsGlobalData") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Decodes through autoDownloadFileSizeAdapter, the same adapter updateFileSizeAutoDownload and
   * update use to encode.
   */
  public fun getAutoDownloadFileSize(): Query<Int> = Query(1185977450,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getAutoDownloadFileSize",
      "SELECT autoDownloadFileSize FROM prefsGlobalData") { cursor ->
    prefsGlobalDataAdapter.autoDownloadFileSizeAdapter.decode(cursor.getLong(0)!!)
  }

  /**
   * Reads the autoDownloadInLine column, the one written by updateAutoDownloadInLine.
   */
  public fun getAutoDownloadInLineEnabled(): Query<Boolean> = Query(-186136165,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getAutoDownloadInLineEnabled",
      "SELECT autoDownloadInLine FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads the autoDownloadInTickets column with no LIMIT.
   */
  public fun getAutoDownloadInTicketsEnabled(): Query<Boolean> = Query(1992403628,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getAutoDownloadInTicketsEnabled",
      "SELECT autoDownloadInTickets FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads autoDownloadInPersonalChats. Unlike the neighbouring getters, its name has no Enabled
   * suffix, but it returns the same kind of Boolean.
   */
  public fun getAutoDownloadInPersonalChats(): Query<Boolean> = Query(117610281,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getAutoDownloadInPersonalChats",
      "SELECT autoDownloadInPersonalChats FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads autoDownloadInGroups, written by updateAutoDownloadInGroups or update.
   */
  public fun getAutoDownloadInGroupsEnabled(): Query<Boolean> = Query(165363771,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getAutoDownloadInGroupsEnabled",
      "SELECT autoDownloadInGroups FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * REPLACE is SQLite's INSERT OR REPLACE: a row that clashes with a unique or primary key
   * constraint is deleted before the new one goes in. If no constraint matches, a new row is
   * added, and getters without LIMIT 1 then see more than one row.
   */
  public fun update(prefsGlobalData: PrefsGlobalData) {
    // REPLACE writes 23 columns with theme last in the list, so bind positions 12 to 21 sit one
    // lower than the matching cursor positions in get(). For example, noipApiUrl is cursor 13
    // but bind 12. The column list, the placeholder count and the final argument 23 must all
    // change together.
    driver.execute(-1647126295, """
        |REPLACE INTO prefsGlobalData (
        |    startWithOs,
        |    language,
        |    proxyConnectionType,
        |    proxyHost,
        |    proxyPort,
        |    proxyLogin,
        |    proxyPass,
        |    apiUrl,
        |    legacyApiUrl,
        |    windowsIconCacheResetFlag,
        |    fileSavingMode,
        |    pathToSaveFile,
        |    noipApiUrl,
        |    connectionRDAByCodeWithPassword,
        |    rdaByCodeConnectionPassword,
        |    autoDownloadFileSize,
        |    autoDownloadInLine,
        |    autoDownloadInTickets,
        |    autoDownloadInPersonalChats,
        |    autoDownloadInGroups,
        |    startMinimized,
        |    autoUpdateEnabled,
        |    theme
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 23) {
          // Bind indices are zero-based here and follow the REPLACE column list, not the column
          // order of SELECT *.
          bindBoolean(0, prefsGlobalData.startWithOs)
          bindString(1, prefsGlobalData.language)
          // Encodes the Int to Long before binding, mirroring the decode in get() at cursor index
          // 2.
          bindLong(2,
              prefsGlobalDataAdapter.proxyConnectionTypeAdapter.encode(prefsGlobalData.proxyConnectionType))
          bindString(3, prefsGlobalData.proxyHost)
          // proxyPort goes through its own adapter both here and in updateProxyConnectionParams,
          // so both write paths store the same encoding.
          bindLong(4, prefsGlobalDataAdapter.proxyPortAdapter.encode(prefsGlobalData.proxyPort))
          bindString(5, prefsGlobalData.proxyLogin)
          bindString(6, prefsGlobalData.proxyPass)
          bindString(7, prefsGlobalData.apiUrl)
          bindString(8, prefsGlobalData.legacyApiUrl)
          bindBoolean(9, prefsGlobalData.windowsIconCacheResetFlag)
          // fileSavingMode is encoded here and decoded at cursor index 10 in get(); only for
          // positions 0 to 11 do bind and cursor indices match.
          bindLong(10,
              prefsGlobalDataAdapter.fileSavingModeAdapter.encode(prefsGlobalData.fileSavingMode))
          bindString(11, prefsGlobalData.pathToSaveFile)
          // Position 12 is noipApiUrl here, not theme. theme is bound last, at position 22.
          bindString(12, prefsGlobalData.noipApiUrl)
          // From here to bind 21, each bind index is one lower than the same column's cursor index
          // in get(). For example, connectionRDAByCodeWithPassword is cursor 14 but bind 13.
          bindBoolean(13, prefsGlobalData.connectionRDAByCodeWithPassword)
          bindString(14, prefsGlobalData.rdaByCodeConnectionPassword)
          // Encodes autoDownloadFileSize, which get() decodes at cursor index 16.
          bindLong(15,
              prefsGlobalDataAdapter.autoDownloadFileSizeAdapter.encode(prefsGlobalData.autoDownloadFileSize))
          bindBoolean(16, prefsGlobalData.autoDownloadInLine)
          bindBoolean(17, prefsGlobalData.autoDownloadInTickets)
          bindBoolean(18, prefsGlobalData.autoDownloadInPersonalChats)
          bindBoolean(19, prefsGlobalData.autoDownloadInGroups)
          bindBoolean(20, prefsGlobalData.startMinimized)
          bindBoolean(21, prefsGlobalData.autoUpdateEnabled)
          // theme is cursor index 12 in get(), ten positions before this bind.
          bindString(22, prefsGlobalData.theme)
        }
    // The identifier matches the execute call above. Emitting the table name lets every Query
    // created with "prefsGlobalData" in its table list re-run; without this call, observers would
    // keep stale values.
    notifyQueries(-1647126295) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * With no WHERE clause, every row gets the new language. On an empty table nothing changes, no
   * error is raised, and listeners are still notified.
   */
  public fun updateLanguage(language: String) {
    driver.execute(-9382047, """UPDATE prefsGlobalData SET language = ?""", 1) {
          bindString(0, language)
        }
    notifyQueries(-9382047) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Encodes through the same adapter that getProxyConnectionType decodes with.
   */
  public fun updateProxyConnectionType(proxyConnectionType: Int) {
    driver.execute(-1995919971, """UPDATE prefsGlobalData SET proxyConnectionType = ?""", 1) {
          bindLong(0,
              prefsGlobalDataAdapter.proxyConnectionTypeAdapter.encode(proxyConnectionType))
        }
    notifyQueries(-1995919971) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes startWithOs, which get() reads at cursor index 0.
   */
  public fun updateStartWithOs(startWithOs: Boolean) {
    driver.execute(-913484893, """UPDATE prefsGlobalData SET startWithOs = ?""", 1) {
          bindBoolean(0, startWithOs)
        }
    notifyQueries(-913484893) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes startMinimized, the column getRunMinimized reads.
   */
  public fun updateStartMinimized(startMinimized: Boolean) {
    driver.execute(-794881907, """UPDATE prefsGlobalData SET startMinimized = ?""", 1) {
          bindBoolean(0, startMinimized)
        }
    notifyQueries(-794881907) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Sets all four proxy fields in one statement, so a reader never sees a new host paired with the
   * old port.
   */
  public fun updateProxyConnectionParams(
    proxyHost: String,
    proxyPort: Int,
    proxyLogin: String,
    proxyPass: String,
  ) {
    // The bind order (0 host, 1 port, 2 login, 3 pass) must follow the SET order in the SQL
    // string.
    driver.execute(1634667305,
        """UPDATE prefsGlobalData SET proxyHost = ?, proxyPort = ?, proxyLogin = ?, proxyPass = ?""", 4) {
          bindString(0, proxyHost)
          bindLong(1, prefsGlobalDataAdapter.proxyPortAdapter.encode(proxyPort))
          bindString(2, proxyLogin)
          bindString(3, proxyPass)
        }
    notifyQueries(1634667305) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes both columns read by getSavedRoute in a single statement, so the pair is always updated
   * together.
   */
  public fun updateRoute(apiUrl: String, noipApiUrl: String) {
    driver.execute(1585779424,
        """UPDATE prefsGlobalData SET apiUrl = ?, noipApiUrl = ?""", 2) {
          bindString(0, apiUrl)
          bindString(1, noipApiUrl)
        }
    notifyQueries(1585779424) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Changes only noipApiUrl and leaves apiUrl as it was, unlike updateRoute.
   */
  public fun updateNoIPApi(noipApiUrl: String) {
    driver.execute(-76149463, """UPDATE prefsGlobalData SET noipApiUrl = ?""", 1) {
          bindString(0, noipApiUrl)
        }
    notifyQueries(-76149463) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Sets the Boolean that getWindowsIconCacheResetFlag returns.
   */
  public fun setWindowsIconCacheResetFlag(windowsIconCacheResetFlag: Boolean) {
    driver.execute(1484715667,
        """UPDATE prefsGlobalData SET windowsIconCacheResetFlag = ?""", 1) {
          bindBoolean(0, windowsIconCacheResetFlag)
        }
    notifyQueries(1484715667) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Encoded with fileSavingModeAdapter, matching the decode at cursor index 10 in get().
   */
  public fun updateFileSavingMode(fileSavingMode: Int) {
    driver.execute(1001886626, """UPDATE prefsGlobalData SET fileSavingMode = ?""", 1) {
          bindLong(0, prefsGlobalDataAdapter.fileSavingModeAdapter.encode(fileSavingMode))
        }
    notifyQueries(1001886626) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Stores the path string exactly as given, with no conversion or check applied here.
   */
  public fun updatePathToSaveFile(pathToSaveFile: String) {
    driver.execute(-652715134, """UPDATE prefsGlobalData SET pathToSaveFile = ?""", 1) {
          bindString(0, pathToSaveFile)
        }
    notifyQueries(-652715134) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Changes only theme and leaves the other columns as they were.
   */
  public fun updateTheme(theme: String) {
    driver.execute(1587402336, """UPDATE prefsGlobalData SET theme = ?""", 1) {
          bindString(0, theme)
        }
    notifyQueries(1587402336) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Sets the Boolean that getConnectionRDAByCodeWithPassword returns.
   */
  public fun updateConnectionRDAByCodeWithPassword(connectionRDAByCodeWithPassword: Boolean) {
    driver.execute(832532205,
        """UPDATE prefsGlobalData SET connectionRDAByCodeWithPassword = ?""", 1) {
          bindBoolean(0, connectionRDAByCodeWithPassword)
        }
    notifyQueries(832532205) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Binds the string exactly as given, matching what getRDAByCodeConnectionPassword reads back.
   */
  public fun updateRDAByCodeConnectionPassword(rdaByCodeConnectionPassword: String) {
    driver.execute(1675384451,
        """UPDATE prefsGlobalData SET rdaByCodeConnectionPassword = ?""", 1) {
          bindString(0, rdaByCodeConnectionPassword)
        }
    notifyQueries(1675384451) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Encoded through autoDownloadFileSizeAdapter, which getAutoDownloadFileSize decodes with.
   */
  public fun updateFileSizeAutoDownload(autoDownloadFileSize: Int) {
    driver.execute(-2011732451,
        """UPDATE prefsGlobalData SET autoDownloadFileSize = ?""", 1) {
          bindLong(0,
              prefsGlobalDataAdapter.autoDownloadFileSizeAdapter.encode(autoDownloadFileSize))
        }
    notifyQueries(-2011732451) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes autoUpdateEnabled, the last column in table order (cursor index 22 in get()); this
   * class has no single-column getter for it.
   */
  public fun updateAutoUpdate(autoUpdateEnabled: Boolean) {
    driver.execute(-579262175, """UPDATE prefsGlobalData SET autoUpdateEnabled = ?""", 1) {
          bindBoolean(0, autoUpdateEnabled)
        }
    notifyQueries(-579262175) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes the column read by getAutoDownloadInLineEnabled.
   */
  public fun updateAutoDownloadInLine(autoDownloadInLine: Boolean) {
    driver.execute(1275551161, """UPDATE prefsGlobalData SET autoDownloadInLine = ?""", 1) {
          bindBoolean(0, autoDownloadInLine)
        }
    notifyQueries(1275551161) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes the column read by getAutoDownloadInTicketsEnabled.
   */
  public fun updateAutoDownloadInTickets(autoDownloadInTickets: Boolean) {
    driver.execute(869185282, """UPDATE prefsGlobalData SET autoDownloadInTickets = ?""", 1) {
          bindBoolean(0, autoDownloadInTickets)
        }
    notifyQueries(869185282) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes the column read by getAutoDownloadInPersonalChats.
   */
  public fun updateAutoDownloadInPersonalChats(autoDownloadInPersonalChats: Boolean) {
    driver.execute(-2118735466,
        """UPDATE prefsGlobalData SET autoDownloadInPersonalChats = ?""", 1) {
          bindBoolean(0, autoDownloadInPersonalChats)
        }
    notifyQueries(-2118735466) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes the column read by getAutoDownloadInGroupsEnabled.
   */
  public fun updateAutoDownloadInGroups(autoDownloadInGroups: Boolean) {
    driver.execute(1604201049, """UPDATE prefsGlobalData SET autoDownloadInGroups = ?""", 1) {
          bindBoolean(0, autoDownloadInGroups)
        }
    notifyQueries(1604201049) { emit ->
      emit("prefsGlobalData")
    }
  }
}
