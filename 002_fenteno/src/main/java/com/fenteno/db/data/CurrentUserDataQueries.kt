/*
 * Reads and writes the signed-in user's settings, flags and session data in a SQLite table through
 * SQLDelight. Select queries return Query objects that listen on the "currentUserData" table. Each
 * write runs a statement through the driver and then notifies that table, so those listeners
 * re-run. Whole-row writes use REPLACE INTO with 22 positional bindings, in the same column order
 * the readers use by index. Partial updates find the row by id. Int columns pass through the
 * adapter given at construction, which converts them to and from the Long that SQLite stores.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver goes to TransacterImpl, which supplies the notifyQueries call that every writer below
 * makes after its statement.
 */
public class CurrentUserDataQueries(
  driver: SqlDriver,
  private val currentUserDataAdapter: CurrentUserData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads SELECT * by position, so indexes 0 to 21 must match the table's column order. Non-null
   * columns are forced with !!, which throws if the stored value is NULL. The four Int columns are
   * read as Long and decoded. For the nullable ones, ?.let skips the adapter, so a NULL
   * fileStoragePeriod comes back as null. LIMIT 1 yields at most one row, so with several rows
   * stored only the first one found is mapped.
   */
  public fun <T : Any> getCurrentUserData(mapper: (
    id: String,
    whiteIP: String?,
    allowSearchMe: Boolean,
    hideMyInfo: Boolean,
    accessOnMobile: Boolean,
    accessToPartnerAPI: Boolean,
    accessToSoftphone: Boolean,
    accessToServiceDesk: Boolean,
    accessToReplyTemplates: Boolean,
    fileSizeLimitForUpload: Int?,
    fileStoragePeriod: Int?,
    gmtServerDate: String?,
    secondsToMessageEdit: Int,
    itsRequestState: Int?,
    sessionId: String,
    beforeCallStatus: String?,
    xmppPassword: String,
    mediaPassword: String,
    accessToVcs: Boolean,
    usedAppVersion: String,
    accessToRemoteByCode: Boolean,
    accessToBusinessContacts: Boolean,
  ) -> T): Query<T> = Query(693136716, arrayOf("currentUserData"), driver, "CurrentUserData.sq",
      "getCurrentUserData", "SELECT * FROM currentUserData LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getBoolean(2)!!,
      cursor.getBoolean(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getLong(9)?.let { currentUserDataAdapter.fileSizeLimitForUploadAdapter.decode(it) },
      cursor.getLong(10)?.let { currentUserDataAdapter.fileStoragePeriodAdapter.decode(it) },
      cursor.getString(11),
      currentUserDataAdapter.secondsToMessageEditAdapter.decode(cursor.getLong(12)!!),
      cursor.getLong(13)?.let { currentUserDataAdapter.itsRequestStateAdapter.decode(it) },
      cursor.getString(14)!!,
      cursor.getString(15),
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getBoolean(18)!!,
      cursor.getString(19)!!,
      cursor.getBoolean(20)!!,
      cursor.getBoolean(21)!!
    )
  }

  /**
   * Default mapping that passes each column straight into the CurrentUserData constructor, in the
   * order the generic overload supplies them.
   */
  public fun getCurrentUserData(): Query<CurrentUserData> = getCurrentUserData { id, whiteIP,
      allowSearchMe, hideMyInfo, accessOnMobile, accessToPartnerAPI, accessToSoftphone,
      accessToServiceDesk, accessToReplyTemplates, fileSizeLimitForUpload, fileStoragePeriod,
      gmtServerDate, secondsToMessageEdit, itsRequestState, sessionId, beforeCallStatus,
      xmppPassword, mediaPassword, accessToVcs, usedAppVersion, accessToRemoteByCode,
      accessToBusinessContacts ->
    CurrentUserData(
      id,
      whiteIP,
      allowSearchMe,
      hideMyInfo,
      accessOnMobile,
      accessToPartnerAPI,
      accessToSoftphone,
      accessToServiceDesk,
      accessToReplyTemplates,
      fileSizeLimitForUpload,
      fileStoragePeriod,
      gmtServerDate,
      secondsToMessageEdit,
      itsRequestState,
      sessionId,
      beforeCallStatus,
      xmppPassword,
      mediaPassword,
      accessToVcs,
      usedAppVersion,
      accessToRemoteByCode,
      accessToBusinessContacts
    )
  }

  /**
   * Reads one flag instead of the whole row. It listens on the same table, so any write in this
   * class makes its observers re-run. On an empty table there is no row: executeAsOne throws,
   * while executeAsOneOrNull returns null.
   */
  public fun getAccessToServiceDesk(): Query<Boolean> = Query(-327588339, arrayOf("currentUserData"),
      driver, "CurrentUserData.sq", "getAccessToServiceDesk",
      "SELECT accessToServiceDesk FROM currentUserData LIMIT 1") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Because of the !!, a NULL sessionId in the stored row throws during mapping.
   */
  public fun getCurrentSessionId(): Query<String> = Query(306162170, arrayOf("currentUserData"),
      driver, "CurrentUserData.sq", "getCurrentSessionId",
      "SELECT sessionId FROM currentUserData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  public fun getUsedAppVersion(): Query<String> = Query(-1740729162, arrayOf("currentUserData"),
      driver, "CurrentUserData.sq", "getUsedAppVersion",
      "SELECT usedAppVersion FROM currentUserData LIMIT 1") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * REPLACE INTO makes SQLite delete any existing row that conflicts on a unique or primary key
   * before inserting. A repeated insert for such a key therefore overwrites the row instead of
   * failing.
   */
  public fun insert(currentUserData: CurrentUserData): Unit {
    // The identifier lets the driver cache this prepared statement, and notifyQueries below reuses
    // it. The count 22 must equal the number of placeholders.
    driver.execute(1867182477,
        """
        |REPLACE INTO currentUserData(
        |    id,
        |    whiteIP,
        |    allowSearchMe,
        |    hideMyInfo,
        |    accessOnMobile,
        |    accessToPartnerAPI,
        |    accessToSoftphone,
        |    accessToServiceDesk,
        |    accessToReplyTemplates,
        |    fileSizeLimitForUpload,
        |    fileStoragePeriod,
        |    gmtServerDate,
        |    secondsToMessageEdit,
        |    itsRequestState,
        |    sessionId,
        |    beforeCallStatus,
        |    xmppPassword,
        |    mediaPassword,
        |    accessToVcs,
        |    usedAppVersion,
        |    accessToRemoteByCode,
        |    accessToBusinessContacts
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 22) {
          // Bind indexes are zero-based and follow the column list above. Moving a column means
          // changing the list, this index and the reader's cursor index together.
          bindString(0, currentUserData.id)
          bindString(1, currentUserData.whiteIP)
          bindBoolean(2, currentUserData.allowSearchMe)
          bindBoolean(3, currentUserData.hideMyInfo)
          bindBoolean(4, currentUserData.accessOnMobile)
          bindBoolean(5, currentUserData.accessToPartnerAPI)
          bindBoolean(6, currentUserData.accessToSoftphone)
          bindBoolean(7, currentUserData.accessToServiceDesk)
          bindBoolean(8, currentUserData.accessToReplyTemplates)
          // An absent limit binds SQL NULL, and the reader returns it as null because it skips the
          // decode the same way.
          bindLong(9, currentUserData.fileSizeLimitForUpload?.let { currentUserDataAdapter.fileSizeLimitForUploadAdapter.encode(it) })
          bindLong(10, currentUserData.fileStoragePeriod?.let { currentUserDataAdapter.fileStoragePeriodAdapter.encode(it) })
          bindString(11, currentUserData.gmtServerDate)
          // This field is non-nullable, so it is always encoded and never stored as NULL, which
          // matches the !! on column 12 in the reader.
          bindLong(12, currentUserDataAdapter.secondsToMessageEditAdapter.encode(currentUserData.secondsToMessageEdit))
          bindLong(13, currentUserData.itsRequestState?.let { currentUserDataAdapter.itsRequestStateAdapter.encode(it) })
          bindString(14, currentUserData.sessionId)
          bindString(15, currentUserData.beforeCallStatus)
          bindString(16, currentUserData.xmppPassword)
          bindString(17, currentUserData.mediaPassword)
          bindBoolean(18, currentUserData.accessToVcs)
          bindString(19, currentUserData.usedAppVersion)
          bindBoolean(20, currentUserData.accessToRemoteByCode)
          bindBoolean(21, currentUserData.accessToBusinessContacts)
        }
    // Emitting the table name tells every Query registered on "currentUserData" that its result
    // may have changed. Without this call, observers of the getters above would keep stale values.
    notifyQueries(1867182477) { emit ->
      emit("currentUserData")
    }
  }

  /**
   * Same REPLACE as insert, but it takes each column as its own argument, so a caller need not
   * build a CurrentUserData first. The binding order and adapter handling are the same.
   */
  public fun insertWithParameters(
    id: String,
    whiteIP: String?,
    allowSearchMe: Boolean,
    hideMyInfo: Boolean,
    accessOnMobile: Boolean,
    accessToPartnerAPI: Boolean,
    accessToSoftphone: Boolean,
    accessToServiceDesk: Boolean,
    accessToReplyTemplates: Boolean,
    fileSizeLimitForUpload: Int?,
    fileStoragePeriod: Int?,
    gmtServerDate: String?,
    secondsToMessageEdit: Int,
    itsRequestState: Int?,
    sessionId: String,
    beforeCallStatus: String?,
    xmppPassword: String,
    mediaPassword: String,
    accessToVcs: Boolean,
    usedAppVersion: String,
    accessToRemoteByCode: Boolean,
    accessToBusinessContacts: Boolean,
  ) {
    driver.execute(341381693,
        """
        |REPLACE INTO currentUserData(
        |    id,
        |    whiteIP,
        |    allowSearchMe,
        |    hideMyInfo,
        |    accessOnMobile,
        |    accessToPartnerAPI,
        |    accessToSoftphone,
        |    accessToServiceDesk,
        |    accessToReplyTemplates,
        |    fileSizeLimitForUpload,
        |    fileStoragePeriod,
        |    gmtServerDate,
        |    secondsToMessageEdit,
        |    itsRequestState,
        |    sessionId,
        |    beforeCallStatus,
        |    xmppPassword,
        |    mediaPassword,
        |    accessToVcs,
        |    usedAppVersion,
        |    accessToRemoteByCode,
        |    accessToBusinessContacts
        |)
        |VALUES (?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 22) {
          bindString(0, id)
          bindString(1, whiteIP)
          bindBoolean(2, allowSearchMe)
          bindBoolean(3, hideMyInfo)
          bindBoolean(4, accessOnMobile)
          bindBoolean(5, accessToPartnerAPI)
          bindBoolean(6, accessToSoftphone)
          bindBoolean(7, accessToServiceDesk)
          bindBoolean(8, accessToReplyTemplates)
          bindLong(9, fileSizeLimitForUpload?.let { currentUserDataAdapter.fileSizeLimitForUploadAdapter.encode(it) })
          bindLong(10, fileStoragePeriod?.let { currentUserDataAdapter.fileStoragePeriodAdapter.encode(it) })
          bindString(11, gmtServerDate)
          bindLong(12, currentUserDataAdapter.secondsToMessageEditAdapter.encode(secondsToMessageEdit))
          bindLong(13, itsRequestState?.let { currentUserDataAdapter.itsRequestStateAdapter.encode(it) })
          bindString(14, sessionId)
          bindString(15, beforeCallStatus)
          bindString(16, xmppPassword)
          bindString(17, mediaPassword)
          bindBoolean(18, accessToVcs)
          bindString(19, usedAppVersion)
          bindBoolean(20, accessToRemoteByCode)
          bindBoolean(21, accessToBusinessContacts)
        }
    notifyQueries(341381693) { emit ->
      emit("currentUserData")
    }
  }

  /**
   * Overwrites the access flags and the two storage limits for the row with the matching id, and
   * leaves every other column untouched. If no row has that id, nothing changes and no error is
   * raised, but the notification still fires.
   */
  public fun updateProfileFromCounterpartXmpp(
    accessOnMobile: Boolean,
    accessToPartnerAPI: Boolean,
    accessToServiceDesk: Boolean,
    accessToVcs: Boolean,
    accessToRemoteByCode: Boolean,
    fileSizeLimitForUpload: Int?,
    fileStoragePeriod: Int?,
    id: String,
  ) {
    // The eight placeholders bind in the order of the SET list, with id last for the WHERE clause.
    driver.execute(-1511180210,
        """
        |UPDATE
        |        currentUserData
        |    SET
        |        accessOnMobile = ?,
        |        accessToPartnerAPI = ?,
        |        accessToServiceDesk = ?,
        |        accessToVcs = ?,
        |        accessToRemoteByCode = ?,
        |        fileSizeLimitForUpload = ?,
        |        fileStoragePeriod = ?
        |    WHERE
        |        id = ?
        """.trimMargin(), 8) {
          bindBoolean(0, accessOnMobile)
          bindBoolean(1, accessToPartnerAPI)
          bindBoolean(2, accessToServiceDesk)
          bindBoolean(3, accessToVcs)
          bindBoolean(4, accessToRemoteByCode)
          // Passing null clears the limit to SQL NULL rather than keeping the old value, because
          // the column is always assigned.
          bindLong(5, fileSizeLimitForUpload?.let { currentUserDataAdapter.fileSizeLimitForUploadAdapter.encode(it) })
          bindLong(6, fileStoragePeriod?.let { currentUserDataAdapter.fileStoragePeriodAdapter.encode(it) })
          bindString(7, id)
        }
    notifyQueries(-1511180210) { emit ->
      emit("currentUserData")
    }
  }

  /**
   * Both visibility flags change in one statement, so a reader never sees one updated without the
   * other.
   */
  public fun updateDataFromAgentUpdate(
    hideMyInfo: Boolean,
    allowSearchMe: Boolean,
    id: String,
  ) {
    driver.execute(410651197,
        """
        |UPDATE
        |        currentUserData
        |    SET
        |        hideMyInfo = ?,
        |        allowSearchMe = ?
        |    WHERE
        |        id = ?
        """.trimMargin(), 3) {
          bindBoolean(0, hideMyInfo)
          bindBoolean(1, allowSearchMe)
          bindString(2, id)
        }
    notifyQueries(410651197) { emit ->
      emit("currentUserData")
    }
  }

  /**
   * Changes only allowSearchMe. Calling this and updateBusinessContactsHideMyInfo separately gives
   * two statements and two notifications, where updateDataFromAgentUpdate gives one of each.
   */
  public fun updateBusinessContactsAllowSearchMe(allowSearchMe: Boolean, id: String) {
    driver.execute(1849955257,
        """UPDATE currentUserData SET allowSearchMe = ? WHERE id = ?""", 2) {
          bindBoolean(0, allowSearchMe)
          bindString(1, id)
        }
    notifyQueries(1849955257) { emit ->
      emit("currentUserData")
    }
  }

  public fun updateBusinessContactsHideMyInfo(hideMyInfo: Boolean, id: String) {
    driver.execute(1284851308, """UPDATE currentUserData SET hideMyInfo = ? WHERE id = ?""", 2) {
          bindBoolean(0, hideMyInfo)
          bindString(1, id)
        }
    notifyQueries(1284851308) { emit ->
      emit("currentUserData")
    }
  }

  /**
   * getUsedAppVersion reads this value back from the first row, which is this row only when the
   * table holds a single row.
   */
  public fun updateUsedAppVersion(usedAppVersion: String, id: String) {
    driver.execute(1188945937, """UPDATE currentUserData SET usedAppVersion = ? WHERE id = ?""", 2) {
          bindString(0, usedAppVersion)
          bindString(1, id)
        }
    notifyQueries(1188945937) { emit ->
      emit("currentUserData")
    }
  }
}
