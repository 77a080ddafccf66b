/*
 * Reads and writes the global preference settings stored in the prefsGlobalData table through a
 * SqlDriver. Each read method returns a lazy Query whose cursor mapper turns columns into Kotlin
 * values, and each write runs one statement and then notifies listeners on that table, so live
 * queries built here run again. The four Int settings pass through the adapter given at
 * construction, which converts them to and from the Long the driver stores; booleans and strings
 * are bound directly. No statement has a WHERE clause, so reads and UPDATEs act on every row the
 * table holds.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter holds one column adapter each for proxyConnectionType, proxyPort, fileSavingMode and
 * autoDownloadFileSize. Reads call decode and writes call encode on the same adapter, so a value
 * round-trips only if the two are inverse. TransacterImpl supplies notifyQueries and transaction
 * support, and every query and write here runs on the driver passed in.
 */
public class PrefsGlobalDataQueries(
  driver: SqlDriver,
  private val prefsGlobalDataAdapter: PrefsGlobalData.Adapter,
) : TransacterImpl(driver) {
  /**
   * With no LIMIT, this yields one Boolean per row, so executeAsOne succeeds only when the table
   * has exactly one row. The !! throws NullPointerException if the column holds NULL when the row
   * is mapped.
   */
  public fun getRunMinimized(): Query<Boolean> = Query(-961628783, arrayOf("prefsGlobalData"),
      driver, "PrefsGlobalData.sq", "getRunMinimized",
      "SELECT startMinimized FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * LIMIT 1 keeps the result to at most one value even if several rows exist; on an empty table
   * there is no row, so executeAsOne throws and executeAsOneOrNull returns null.
   */
  public fun getNoIpApiUrl(): Query<String> = Query(1087404467, arrayOf("prefsGlobalData"),
      driver, "PrefsGlobalData.sq", "getNoIpApiUrl",
      "SELECT noipApiUrl FROM prefsGlobalData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * SELECT * is mapped by position, so indices 0 to 21 must match the table's column order. For
   * example theme is read here at index 12, while update binds it at 21, so the read order and the
   * write list must be kept in step separately. Indices 2, 4, 10 and 16 are decoded from Long
   * through their adapters.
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
      cursor.getBoolean(21)!!
    )
  }

  /**
   * The mapper's 22 arguments go into the PrefsGlobalData constructor in the same order;
   * reordering either list alone would swap values of the same type, such as proxyLogin and
   * proxyPass, without a compile error.
   */
  public fun get(): Query<PrefsGlobalData> = get { startWithOs, language, proxyConnectionType,
      proxyHost, proxyPort, proxyLogin, proxyPass, apiUrl, legacyApiUrl, windowsIconCacheResetFlag,
      fileSavingMode, pathToSaveFile, theme, noipApiUrl, connectionRDAByCodeWithPassword,
      rdaByCodeConnectionPassword, autoDownloadFileSize, autoDownloadInLine, autoDownloadInTickets,
      autoDownloadInPersonalChats, autoDownloadInGroups, startMinimized ->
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
      startMinimized
    )
  }

  /**
   * Both values come from the same row in one statement, so apiUrl is never paired with a
   * noipApiUrl from another row; updateRoute writes the same pair together.
   */
  public fun <T : Any> getSavedRoute(mapper: (apiUrl: String, noipApiUrl: String) -> T): Query<T> =
      Query(558367704, arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getSavedRoute",
      "SELECT apiUrl, noipApiUrl FROM prefsGlobalData LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * Wraps the pair in GetSavedRoute for callers that need no custom result type.
   */
  public fun getSavedRoute(): Query<GetSavedRoute> = getSavedRoute { apiUrl, noipApiUrl ->
    GetSavedRoute(
      apiUrl,
      noipApiUrl
    )
  }

  /**
   * Like getRunMinimized, this has no LIMIT and yields one value per row.
   */
  public fun getWindowsIconCacheResetFlag(): Query<Boolean> = Query(246586911,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getWindowsIconCacheResetFlag",
      "SELECT windowsIconCacheResetFlag FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * LIMIT 1 limits the result to one theme string, as in getNoIpApiUrl.
   */
  public fun getTheme(): Query<String> = Query(-1696844749, arrayOf("prefsGlobalData"), driver,
      "PrefsGlobalData.sq", "getTheme", "SELECT theme FROM prefsGlobalData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  public fun getConnectionRDAByCodeWithPassword(): Query<Boolean> = Query(759454464,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getConnectionRDAByCodeWithPassword",
      "SELECT connectionRDAByCodeWithPassword FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * The password is returned as the stored text, with no adapter or decoding between the column
   * and the caller.
   */
  public fun getRDAByCodeConnectionPassword(): Query<String> = Query(-383237098,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getRDAByCodeConnectionPassword",
      "SELECT rdaByCodeConnectionPassword FROM prefsGlobalData") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The stored Long is turned back into an Int by autoDownloadFileSizeAdapter, the same adapter
   * updateFileSizeAutoDownload uses to encode it.
   */
  public fun getAutoDownloadFileSize(): Query<Int> = Query(1185977450, arrayOf("prefsGlobalData"),
      driver, "PrefsGlobalData.sq", "getAutoDownloadFileSize",
      "SELECT autoDownloadFileSize FROM prefsGlobalData") { cursor ->
    prefsGlobalDataAdapter.autoDownloadFileSizeAdapter.decode(cursor.getLong(0)!!)
  }

  /**
   * Each auto-download read from here on is one Boolean per row, with !! failing on a NULL column.
   */
  public fun getAutoDownloadInLineEnabled(): Query<Boolean> = Query(-186136165,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq", "getAutoDownloadInLineEnabled",
      "SELECT autoDownloadInLine FROM prefsGlobalData") { cursor ->
    cursor.getBoolean(0)!!
  }

  public fun getAutoDownloadInTicketsEnabled(): Query<Boolean> = Query(1992403628,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getAutoDownloadInTicketsEnabled", "SELECT autoDownloadInTickets FROM prefsGlobalData") {
      cursor ->
    cursor.getBoolean(0)!!
  }

  public fun getAutoDownloadInPersonalChats(): Query<Boolean> = Query(117610281,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getAutoDownloadInPersonalChats", "SELECT autoDownloadInPersonalChats FROM prefsGlobalData")
      { cursor ->
    cursor.getBoolean(0)!!
  }

  public fun getAutoDownloadInGroupsEnabled(): Query<Boolean> = Query(165363771,
      arrayOf("prefsGlobalData"), driver, "PrefsGlobalData.sq",
      "getAutoDownloadInGroupsEnabled", "SELECT autoDownloadInGroups FROM prefsGlobalData") {
      cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Writes every setting in one REPLACE INTO. SQLite's REPLACE first deletes any existing row that
   * breaks a uniqueness constraint and then inserts, so when no such conflict arises it adds a
   * further row instead of changing the present one.
   */
  public fun update(prefsGlobalData: PrefsGlobalData): Unit {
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
        |    theme
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 22) {
          // Bind indices are zero-based and follow the column list in the statement above, not the
          // table's order. Adding a name to that list shifts every later index, and the count of
          // 22 must change to match.
          bindBoolean(0, prefsGlobalData.startWithOs)
          bindString(1, prefsGlobalData.language)
          // Int settings are encoded to Long here by the same adapters that decode them in get.
          bindLong(2,
              prefsGlobalDataAdapter.proxyConnectionTypeAdapter.encode(prefsGlobalData.proxyConnectionType))
          bindString(3, prefsGlobalData.proxyHost)
          bindLong(4, prefsGlobalDataAdapter.proxyPortAdapter.encode(prefsGlobalData.proxyPort))
          bindString(5, prefsGlobalData.proxyLogin)
          bindString(6, prefsGlobalData.proxyPass)
          bindString(7, prefsGlobalData.apiUrl)
          bindString(8, prefsGlobalData.legacyApiUrl)
          bindBoolean(9, prefsGlobalData.windowsIconCacheResetFlag)
          bindLong(10, prefsGlobalDataAdapter.fileSavingModeAdapter.encode(prefsGlobalData.fileSavingMode))
          bindString(11, prefsGlobalData.pathToSaveFile)
          bindString(12, prefsGlobalData.noipApiUrl)
          bindBoolean(13, prefsGlobalData.connectionRDAByCodeWithPassword)
          bindString(14, prefsGlobalData.rdaByCodeConnectionPassword)
          bindLong(15,
              prefsGlobalDataAdapter.autoDownloadFileSizeAdapter.encode(prefsGlobalData.autoDownloadFileSize))
          bindBoolean(16, prefsGlobalData.autoDownloadInLine)
          bindBoolean(17, prefsGlobalData.autoDownloadInTickets)
          bindBoolean(18, prefsGlobalData.autoDownloadInPersonalChats)
          bindBoolean(19, prefsGlobalData.autoDownloadInGroups)
          bindBoolean(20, prefsGlobalData.startMinimized)
          // theme is bound last because it is last in the column list above, even though get reads
          // it at index 12.
          bindString(21, prefsGlobalData.theme)
        }
    // Notifying after execute means listeners run only once the row is written; every read in this
    // class is registered on prefsGlobalData, so all of them are told to re-run. Inside a
    // transaction the notification waits until the transaction ends.
    notifyQueries(-1647126295) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * With no WHERE clause this sets language on every row; the same holds for each single-column
   * update below.
   */
  public fun updateLanguage(language: String): Unit {
    driver.execute(-9382047, """UPDATE prefsGlobalData SET language = ?""", 1) {
          bindString(0, language)
        }
    notifyQueries(-9382047) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * The Int is encoded to Long through proxyConnectionTypeAdapter, matching the decode at index 2
   * in get.
   */
  public fun updateProxyConnectionType(proxyConnectionType: Int): Unit {
    driver.execute(-1995919971, """UPDATE prefsGlobalData SET proxyConnectionType = ?""", 1) {
          bindLong(0,
              prefsGlobalDataAdapter.proxyConnectionTypeAdapter.encode(proxyConnectionType))
        }
    notifyQueries(-1995919971) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Only startWithOs changes; startMinimized has its own writer below.
   */
  public fun updateStartWithOs(startWithOs: Boolean): Unit {
    driver.execute(-913484893, """UPDATE prefsGlobalData SET startWithOs = ?""", 1) {
          bindBoolean(0, startWithOs)
        }
    notifyQueries(-913484893) { emit ->
      emit("prefsGlobalData")
    }
  }

  public fun updateStartMinimized(startMinimized: Boolean): Unit {
    driver.execute(-794881907, """UPDATE prefsGlobalData SET startMinimized = ?""", 1) {
          bindBoolean(0, startMinimized)
        }
    notifyQueries(-794881907) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Sets all four proxy fields in one statement, so a reader never sees a new host paired with an
   * old port.
   */
  public fun updateProxyConnectionParams(
    proxyHost: String,
    proxyPort: Int,
    proxyLogin: String,
    proxyPass: String,
  ): Unit {
    driver.execute(1634667305, """UPDATE prefsGlobalData SET proxyHost = ?, proxyPort = ?, proxyLogin = ?, proxyPass = ?""",
        4) {
          bindString(0, proxyHost)
          // proxyPort goes through proxyPortAdapter, as in update, so get decodes it the same way.
          bindLong(1, prefsGlobalDataAdapter.proxyPortAdapter.encode(proxyPort))
          bindString(2, proxyLogin)
          bindString(3, proxyPass)
        }
    notifyQueries(1634667305) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes the pair that getSavedRoute reads back; updateNoIPApi changes only the second of the
   * two.
   */
  public fun updateRoute(apiUrl: String, noipApiUrl: String): Unit {
    driver.execute(1585779424, """UPDATE prefsGlobalData SET apiUrl = ?, noipApiUrl = ?""", 2) {
          bindString(0, apiUrl)
          bindString(1, noipApiUrl)
        }
    notifyQueries(1585779424) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Leaves apiUrl as it is, so after this call getSavedRoute returns the old apiUrl with the new
   * noipApiUrl.
   */
  public fun updateNoIPApi(noipApiUrl: String): Unit {
    driver.execute(-76149463, """UPDATE prefsGlobalData SET noipApiUrl = ?""", 1) {
          bindString(0, noipApiUrl)
        }
    notifyQueries(-76149463) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Despite the set prefix this behaves like the other writers: one UPDATE of every row, then a
   * notification.
   */
  public fun setWindowsIconCacheResetFlag(windowsIconCacheResetFlag: Boolean): Unit {
    driver.execute(1484715667,
        """UPDATE prefsGlobalData SET windowsIconCacheResetFlag = ?""", 1) {
          bindBoolean(0, windowsIconCacheResetFlag)
        }
    notifyQueries(1484715667) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * The mode is encoded with fileSavingModeAdapter, matching the decode at index 10 in get.
   */
  public fun updateFileSavingMode(fileSavingMode: Int): Unit {
    driver.execute(1001886626, """UPDATE prefsGlobalData SET fileSavingMode = ?""", 1) {
          bindLong(0, prefsGlobalDataAdapter.fileSavingModeAdapter.encode(fileSavingMode))
        }
    notifyQueries(1001886626) { emit ->
      emit("prefsGlobalData")
    }
  }

  public fun updatePathToSaveFile(pathToSaveFile: String): Unit {
    driver.execute(-652715134, """UPDATE prefsGlobalData SET pathToSaveFile = ?""", 1) {
          bindString(0, pathToSaveFile)
        }
    notifyQueries(-652715134) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * A theme written here is read back by getTheme and at index 12 by get.
   */
  public fun updateTheme(theme: String): Unit {
    driver.execute(1587402336, """UPDATE prefsGlobalData SET theme = ?""", 1) {
          bindString(0, theme)
        }
    notifyQueries(1587402336) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes the Boolean read by getConnectionRDAByCodeWithPassword; the password itself is set
   * separately below.
   */
  public fun updateConnectionRDAByCodeWithPassword(connectionRDAByCodeWithPassword: Boolean): Unit {
    driver.execute(832532205,
        """UPDATE prefsGlobalData SET connectionRDAByCodeWithPassword = ?""", 1) {
          bindBoolean(0, connectionRDAByCodeWithPassword)
        }
    notifyQueries(832532205) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * The password is stored as given, bound as text with no encoding.
   */
  public fun updateRDAByCodeConnectionPassword(rdaByCodeConnectionPassword: String): Unit {
    driver.execute(1675384451,
        """UPDATE prefsGlobalData SET rdaByCodeConnectionPassword = ?""", 1) {
          bindString(0, rdaByCodeConnectionPassword)
        }
    notifyQueries(1675384451) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Writes the autoDownloadFileSize column, read back by getAutoDownloadFileSize, after encoding
   * the Int to Long.
   */
  public fun updateFileSizeAutoDownload(autoDownloadFileSize: Int): Unit {
    driver.execute(-2011732451, """UPDATE prefsGlobalData SET autoDownloadFileSize = ?""", 1) {
          bindLong(0,
              prefsGlobalDataAdapter.autoDownloadFileSizeAdapter.encode(autoDownloadFileSize))
        }
    notifyQueries(-2011732451) { emit ->
      emit("prefsGlobalData")
    }
  }

  /**
   * Each auto-download switch below updates one Boolean column and then notifies the table's
   * listeners.
   */
  public fun updateAutoDownloadInLine(autoDownloadInLine: Boolean): Unit {
    driver.execute(1275551161, """UPDATE prefsGlobalData SET autoDownloadInLine = ?""", 1) {
          bindBoolean(0, autoDownloadInLine)
        }
    notifyQueries(1275551161) { emit ->
      emit("prefsGlobalData")
    }
  }

  public fun updateAutoDownloadInTickets(autoDownloadInTickets: Boolean): Unit {
    driver.execute(869185282, """UPDATE prefsGlobalData SET autoDownloadInTickets = ?""", 1) {
          bindBoolean(0, autoDownloadInTickets)
        }
    notifyQueries(869185282) { emit ->
      emit("prefsGlobalData")
    }
  }

  public fun updateAutoDownloadInPersonalChats(autoDownloadInPersonalChats: Boolean): Unit {
    driver.execute(-2118735466, """UPDATE prefsGlobalData SET autoDownloadInPersonalChats = ?""",
        1) {
          bindBoolean(0, autoDownloadInPersonalChats)
        }
    notifyQueries(-2118735466) { emit ->
      emit("prefsGlobalData")
    }
  }

  public fun updateAutoDownloadInGroups(autoDownloadInGroups: Boolean): Unit {
    driver.execute(1604201049, """UPDATE prefsGlobalData SET autoDownloadInGroups = ?""", 1) {
          bindBoolean(0, autoDownloadInGroups)
        }
    notifyQueries(1604201049) { emit ->
      emit("prefsGlobalData")
    }
  }
}
