/*
 * Gives typed read and write access to the agentData table through a SqlDriver, turning each
 * 21-column row into an AgentData or a value built by the caller, and turning arguments back into
 * bound SQL parameters. Reads return Query objects tied to the agentData table name. Every write
 * method runs its SQL through the driver and then calls notifyQueries with that same name, so
 * listeners on those queries re-run. The agentType and utcTimeOffset columns pass through
 * AgentData.Adapter: they are decoded from Long on read and encoded to Long on write. The two
 * insertOrUpdate methods pair an UPDATE with an INSERT OR IGNORE inside one transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver is passed to TransacterImpl, which supplies the transaction and notifyQueries used by
 * the write methods; agentDataAdapter is kept only for converting agentType and utcTimeOffset
 * between Int and the stored Long.
 */
public class AgentDataQueries(
  driver: SqlDriver,
  private val agentDataAdapter: AgentData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads every row with SELECT *, so the cursor indexes 0 to 20 must match the table's column
   * order exactly. Each non-null column is read with !!, so a NULL in any column except birthday
   * (6) and departmentID (12) throws while mapping. The table name in arrayOf("agentData") is what
   * lets notifyQueries from the write methods refresh this query.
   */
  public fun <T : Any> getAll(mapper: (
    id: String,
    agentType: Int,
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: String?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    post: String,
    departmentID: String?,
    externalSipPhone: String,
    utcTimeOffset: Int,
    timeZone: String,
    xmppDomain: String,
    hasMobileDevice: Boolean,
    counterpartID: String,
    partnerOwnerID: String,
    lastStatusChange: String,
  ) -> T): Query<T> = Query(698912672, arrayOf("agentData"), driver, "AgentData.sq", "getAll",
      "SELECT * FROM agentData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      agentDataAdapter.agentTypeAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12),
      cursor.getString(13)!!,
      agentDataAdapter.utcTimeOffsetAdapter.decode(cursor.getLong(14)!!),
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getBoolean(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * Builds AgentData from the mapper arguments in declaration order; if a column is added or
   * moved, this argument list and the cursor indexes above must change together.
   */
  public fun getAll(): Query<AgentData> = getAll { id, agentType, login, name, surname, lastName,
      birthday, phone, email, avatarOriginal, avatarSmall, post, departmentID, externalSipPhone,
      utcTimeOffset, timeZone, xmppDomain, hasMobileDevice, counterpartID, partnerOwnerID,
      lastStatusChange ->
    AgentData(
      id,
      agentType,
      login,
      name,
      surname,
      lastName,
      birthday,
      phone,
      email,
      avatarOriginal,
      avatarSmall,
      post,
      departmentID,
      externalSipPhone,
      utcTimeOffset,
      timeZone,
      xmppDomain,
      hasMobileDevice,
      counterpartID,
      partnerOwnerID,
      lastStatusChange
    )
  }

  /**
   * Uses the same positional decoding as getAll. The returned GetAgentsByIdQuery binds id only
   * when it executes, so each execution reads the current row rather than a stored result. An
   * unknown id yields no rows, and the mapper is never called.
   */
  public fun <T : Any> getAgentsById(id: String, mapper: (
    id: String,
    agentType: Int,
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: String?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    post: String,
    departmentID: String?,
    externalSipPhone: String,
    utcTimeOffset: Int,
    timeZone: String,
    xmppDomain: String,
    hasMobileDevice: Boolean,
    counterpartID: String,
    partnerOwnerID: String,
    lastStatusChange: String,
  ) -> T): Query<T> = GetAgentsByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      agentDataAdapter.agentTypeAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12),
      cursor.getString(13)!!,
      agentDataAdapter.utcTimeOffsetAdapter.decode(cursor.getLong(14)!!),
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getBoolean(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20)!!
    )
  }

  /**
   * The row's id is named id_ so it does not shadow the id parameter; because of the WHERE clause
   * both hold the same value.
   */
  public fun getAgentsById(id: String): Query<AgentData> = getAgentsById(id) { id_, agentType,
      login, name, surname, lastName, birthday, phone, email, avatarOriginal, avatarSmall, post,
      departmentID, externalSipPhone, utcTimeOffset, timeZone, xmppDomain, hasMobileDevice,
      counterpartID, partnerOwnerID, lastStatusChange ->
    AgentData(
      id_,
      agentType,
      login,
      name,
      surname,
      lastName,
      birthday,
      phone,
      email,
      avatarOriginal,
      avatarSmall,
      post,
      departmentID,
      externalSipPhone,
      utcTimeOffset,
      timeZone,
      xmppDomain,
      hasMobileDevice,
      counterpartID,
      partnerOwnerID,
      lastStatusChange
    )
  }

  /**
   * REPLACE removes any row that conflicts on a unique key and then inserts a new one, so every
   * column is rewritten from agentData; nothing from an existing row is merged in.
   */
  public fun insert(agentData: AgentData) {
    driver.execute(764487662,
        """
        |REPLACE INTO agentData (
        |    id,
        |    agentType,
        |    login,
        |    name,
        |    surname,
        |    lastName,
        |    birthday,
        |    phone,
        |    email,
        |    avatarOriginal,
        |    avatarSmall,
        |    post,
        |    departmentID,
        |    externalSipPhone,
        |    utcTimeOffset,
        |    timeZone,
        |    xmppDomain,
        |    hasMobileDevice,
        |    counterpartID,
        |    partnerOwnerID,
        |    lastStatusChange
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 21) {
          // Bind indexes are zero-based and follow the column list in the statement, not the order
          // of AgentData's properties.
          bindString(0, agentData.id)
          bindLong(1, agentDataAdapter.agentTypeAdapter.encode(agentData.agentType))
          bindString(2, agentData.login)
          bindString(3, agentData.name)
          bindString(4, agentData.surname)
          bindString(5, agentData.lastName)
          // birthday may be null; bindString with null stores SQL NULL, which getAll then reads
          // back as null at index 6.
          bindString(6, agentData.birthday)
          bindString(7, agentData.phone)
          bindString(8, agentData.email)
          bindString(9, agentData.avatarOriginal)
          bindString(10, agentData.avatarSmall)
          bindString(11, agentData.post)
          bindString(12, agentData.departmentID)
          bindString(13, agentData.externalSipPhone)
          // The Int offset is converted to Long by the adapter here, and getAll decodes it again
          // at index 14, so both directions must use the same adapter.
          bindLong(14, agentDataAdapter.utcTimeOffsetAdapter.encode(agentData.utcTimeOffset))
          bindString(15, agentData.timeZone)
          bindString(16, agentData.xmppDomain)
          bindBoolean(17, agentData.hasMobileDevice)
          bindString(18, agentData.counterpartID)
          bindString(19, agentData.partnerOwnerID)
          bindString(20, agentData.lastStatusChange)
        }
    // Runs after the statement succeeds, so listeners on agentData queries are told to re-query;
    // if execute throws, no notification is sent.
    notifyQueries(764487662) { emit ->
      emit("agentData")
    }
  }

  /**
   * Same REPLACE as insert, but it takes loose arguments, so callers can write a full row without
   * building an AgentData first. The parameter order follows the table's column order.
   */
  public fun insertWithParameters(
    id: String,
    agentType: Int,
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: String?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    post: String,
    departmentID: String?,
    externalSipPhone: String,
    utcTimeOffset: Int,
    timeZone: String,
    xmppDomain: String,
    hasMobileDevice: Boolean,
    counterpartID: String,
    partnerOwnerID: String,
    lastStatusChange: String,
  ) {
    driver.execute(-1263793442, """
        |REPLACE INTO agentData (
        |    id,
        |    agentType,
        |    login,
        |    name,
        |    surname,
        |    lastName,
        |    birthday,
        |    phone,
        |    email,
        |    avatarOriginal,
        |    avatarSmall,
        |    post,
        |    departmentID,
        |    externalSipPhone,
        |    utcTimeOffset,
        |    timeZone,
        |    xmppDomain,
        |    hasMobileDevice,
        |    counterpartID,
        |    partnerOwnerID,
        |    lastStatusChange
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 21) {
          bindString(0, id)
          bindLong(1, agentDataAdapter.agentTypeAdapter.encode(agentType))
          bindString(2, login)
          bindString(3, name)
          bindString(4, surname)
          bindString(5, lastName)
          bindString(6, birthday)
          bindString(7, phone)
          bindString(8, email)
          bindString(9, avatarOriginal)
          bindString(10, avatarSmall)
          bindString(11, post)
          bindString(12, departmentID)
          bindString(13, externalSipPhone)
          bindLong(14, agentDataAdapter.utcTimeOffsetAdapter.encode(utcTimeOffset))
          bindString(15, timeZone)
          bindString(16, xmppDomain)
          bindBoolean(17, hasMobileDevice)
          bindString(18, counterpartID)
          bindString(19, partnerOwnerID)
          bindString(20, lastStatusChange)
        }
    notifyQueries(-1263793442) { emit ->
      emit("agentData")
    }
  }

  /**
   * Creates a placeholder row that needs only an id and a lastStatusChange. The other columns get
   * fixed literals: empty strings, NULL for birthday and departmentID, 0 for agentType,
   * utcTimeOffset and hasMobileDevice, and '+00:00' for timeZone. The literal 0 values skip the
   * adapters, so on read they pass through decode(0). This is a plain INSERT, so if the table
   * holds a unique id, a duplicate makes the driver raise the constraint error instead of
   * replacing the row.
   */
  public fun insertNewAgent(id: String, lastStatusChange: String) {
    driver.execute(-1520473261, """
        |INSERT INTO agentData (
        |    id,
        |    agentType,
        |    login,
        |    name,
        |    surname,
        |    lastName,
        |    birthday,
        |    phone,
        |    email,
        |    avatarOriginal,
        |    avatarSmall,
        |    post,
        |    departmentID,
        |    externalSipPhone,
        |    utcTimeOffset,
        |    timeZone,
        |    xmppDomain,
        |    hasMobileDevice,
        |    counterpartID,
        |    partnerOwnerID,
        |    lastStatusChange
        |)
        |VALUES (
        |    ?,
        |    0,
        |    '',
        |    '',
        |    '',
        |    '',
        |    NULL,
        |    '',
        |    '',
        |    '',
        |    '',
        |    '',
        |    NULL,
        |    '',
        |    0,
        |    '+00:00',
        |    '',
        |    0,
        |    '',
        |    '',
        |    ?
        |)
        """.trimMargin(), 2) {
          // Only two placeholders exist, so index 1 is lastStatusChange even though it is the 21st
          // column in the list.
          bindString(0, id)
          bindString(1, lastStatusChange)
        }
    notifyQueries(-1520473261) { emit ->
      emit("agentData")
    }
  }

  /**
   * Runs the same REPLACE text as insert under its own identifier; because it is a REPLACE, a
   * missing id inserts a new row rather than changing nothing.
   */
  public fun update(agentData: AgentData) {
    driver.execute(1109433854,
        """
        |REPLACE INTO agentData (
        |    id,
        |    agentType,
        |    login,
        |    name,
        |    surname,
        |    lastName,
        |    birthday,
        |    phone,
        |    email,
        |    avatarOriginal,
        |    avatarSmall,
        |    post,
        |    departmentID,
        |    externalSipPhone,
        |    utcTimeOffset,
        |    timeZone,
        |    xmppDomain,
        |    hasMobileDevice,
        |    counterpartID,
        |    partnerOwnerID,
        |    lastStatusChange
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 21) {
          bindString(0, agentData.id)
          bindLong(1, agentDataAdapter.agentTypeAdapter.encode(agentData.agentType))
          bindString(2, agentData.login)
          bindString(3, agentData.name)
          bindString(4, agentData.surname)
          bindString(5, agentData.lastName)
          bindString(6, agentData.birthday)
          bindString(7, agentData.phone)
          bindString(8, agentData.email)
          bindString(9, agentData.avatarOriginal)
          bindString(10, agentData.avatarSmall)
          bindString(11, agentData.post)
          bindString(12, agentData.departmentID)
          bindString(13, agentData.externalSipPhone)
          bindLong(14, agentDataAdapter.utcTimeOffsetAdapter.encode(agentData.utcTimeOffset))
          bindString(15, agentData.timeZone)
          bindString(16, agentData.xmppDomain)
          bindBoolean(17, agentData.hasMobileDevice)
          bindString(18, agentData.counterpartID)
          bindString(19, agentData.partnerOwnerID)
          bindString(20, agentData.lastStatusChange)
        }
    notifyQueries(1109433854) { emit ->
      emit("agentData")
    }
  }

  /**
   * The parameter order mirrors the SET clause, not the table. xmppDomain and hasMobileDevice come
   * before externalSipPhone, and id comes last for the WHERE clause. If no row has the id, the
   * UPDATE changes zero rows and nothing is inserted.
   */
  public fun updateAllById(
    agentType: Int,
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: String?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    post: String,
    departmentID: String?,
    xmppDomain: String,
    hasMobileDevice: Boolean,
    counterpartID: String,
    partnerOwnerID: String,
    externalSipPhone: String,
    utcTimeOffset: Int,
    timeZone: String,
    lastStatusChange: String,
    id: String,
  ) {
    driver.execute(1889628469,
        """
        |UPDATE
        |    agentData
        |SET
        |    agentType = ?,
        |    login = ?,
        |    name = ?,
        |    surname = ?,
        |    lastName = ?,
        |    birthday = ?,
        |    phone = ?,
        |    email = ?,
        |    avatarOriginal = ?,
        |    avatarSmall = ?,
        |    post = ?,
        |    departmentID = ?,
        |    xmppDomain = ?,
        |    hasMobileDevice = ?,
        |    counterpartID = ?,
        |    partnerOwnerID = ?,
        |    externalSipPhone = ?,
        |    utcTimeOffset = ?,
        |    timeZone = ?,
        |    lastStatusChange = ?
        |WHERE
        |    id = ?
        """.trimMargin(), 21) {
          // Indexes follow the SET list: for example xmppDomain is bound at 12 and
          // externalSipPhone at 16, while in insert they sit at 16 and 13.
          bindLong(0, agentDataAdapter.agentTypeAdapter.encode(agentType))
          bindString(1, login)
          bindString(2, name)
          bindString(3, surname)
          bindString(4, lastName)
          bindString(5, birthday)
          bindString(6, phone)
          bindString(7, email)
          bindString(8, avatarOriginal)
          bindString(9, avatarSmall)
          bindString(10, post)
          bindString(11, departmentID)
          bindString(12, xmppDomain)
          bindBoolean(13, hasMobileDevice)
          bindString(14, counterpartID)
          bindString(15, partnerOwnerID)
          bindString(16, externalSipPhone)
          bindLong(17, agentDataAdapter.utcTimeOffsetAdapter.encode(utcTimeOffset))
          bindString(18, timeZone)
          bindString(19, lastStatusChange)
          // id is bound at index 20, the only placeholder after WHERE; if it were moved, a data
          // column would be bound to the filter.
          bindString(20, id)
        }
    notifyQueries(1889628469) { emit ->
      emit("agentData")
    }
  }

  /**
   * departmentID is nullable, so passing null clears the agent's department; all other columns
   * stay as they are.
   */
  public fun updateDepartment(departmentID: String?, id: String) {
    driver.execute(-1073096720, """UPDATE agentData SET departmentID = ? WHERE id = ?""", 2) {
          bindString(0, departmentID)
          bindString(1, id)
        }
    notifyQueries(-1073096720) { emit ->
      emit("agentData")
    }
  }

  /**
   * Changes only lastStatusChange for one id, and an unknown id updates nothing. It still notifies
   * listeners, as every write here does.
   */
  public fun updateLastStatusChange(lastStatusChange: String, id: String) {
    driver.execute(803499542, """UPDATE agentData SET lastStatusChange = ? WHERE id = ?""", 2) {
          bindString(0, lastStatusChange)
          bindString(1, id)
        }
    notifyQueries(803499542) { emit ->
      emit("agentData")
    }
  }

  /**
   * Rewrites the nine profile columns (name through avatarSmall) for one id. agentType, timeZone,
   * utcTimeOffset, lastStatusChange and the other columns keep their stored values.
   */
  public fun updatePrivateData(
    name: String,
    surname: String,
    lastName: String,
    birthday: String?,
    phone: String,
    email: String,
    post: String,
    avatarOriginal: String,
    avatarSmall: String,
    id: String,
  ) {
    driver.execute(-1754001681,
        """
        |UPDATE
        |    agentData
        |SET
        |    name = ?,
        |    surname = ?,
        |    lastName = ?,
        |    birthday = ?,
        |    phone = ?,
        |    email = ?,
        |    post = ?,
        |    avatarOriginal = ?,
        |    avatarSmall =?
        |WHERE
        |    id = ?
        """.trimMargin(), 10) {
          bindString(0, name)
          bindString(1, surname)
          bindString(2, lastName)
          bindString(3, birthday)
          bindString(4, phone)
          bindString(5, email)
          bindString(6, post)
          bindString(7, avatarOriginal)
          bindString(8, avatarSmall)
          bindString(9, id)
        }
    notifyQueries(-1754001681) { emit ->
      emit("agentData")
    }
  }

  /**
   * The statement has zero parameters, so no binder block is passed. Listeners are notified even
   * when the table was already empty.
   */
  public fun deleteAll() {
    driver.execute(-1333810527, """DELETE FROM agentData""", 0)
    notifyQueries(-1333810527) { emit ->
      emit("agentData")
    }
  }

  /**
   * Removes the row matching id, if there is one; the notification fires either way.
   */
  public fun deleteById(id: String) {
    driver.execute(1601587922, """DELETE FROM agentData WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1601587922) { emit ->
      emit("agentData")
    }
  }

  /**
   * Upserts a full row by id. The UPDATE changes an existing row, and the INSERT OR IGNORE adds
   * the row when the UPDATE matched nothing. The parameter order matches neither the table nor
   * updateAllById: id comes last, and externalSipPhone follows departmentID.
   */
  public fun insertOrUpdate(
    agentType: Int,
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: String?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    post: String,
    departmentID: String?,
    externalSipPhone: String,
    utcTimeOffset: Int,
    timeZone: String,
    xmppDomain: String,
    hasMobileDevice: Boolean,
    counterpartID: String,
    partnerOwnerID: String,
    lastStatusChange: String,
    id: String,
  ) {
    // The transaction makes the pair atomic: if either statement throws, both are rolled back, and
    // no reader sees the table between the UPDATE and the INSERT.
    transaction {
      // This UPDATE binds id at index 20 and the data columns at 0 to 19 in SET order, which
      // differs from the INSERT that follows.
      driver.execute(738035659,
          """
          |UPDATE agentData
          |SET
          |    agentType = ?,
          |    login = ?,
          |    name = ?,
          |    surname = ?,
          |    lastName = ?,
          |    birthday = ?,
          |    phone = ?,
          |    email = ?,
          |    avatarOriginal = ?,
          |    avatarSmall = ?,
          |    post = ?,
          |    departmentID = ?,
          |    externalSipPhone = ?,
          |    utcTimeOffset = ?,
          |    timeZone = ?,
          |    xmppDomain = ?,
          |    hasMobileDevice = ?,
          |    counterpartID = ?,
          |    partnerOwnerID = ?,
          |    lastStatusChange= ?
          |WHERE id = ?
          """.trimMargin(), 21) {
            bindLong(0, agentDataAdapter.agentTypeAdapter.encode(agentType))
            bindString(1, login)
            bindString(2, name)
            bindString(3, surname)
            bindString(4, lastName)
            bindString(5, birthday)
            bindString(6, phone)
            bindString(7, email)
            bindString(8, avatarOriginal)
            bindString(9, avatarSmall)
            bindString(10, post)
            bindString(11, departmentID)
            // externalSipPhone sits at index 12 here but at index 13 in the INSERT below; the two
            // binder blocks must be edited separately when columns change.
            bindString(12, externalSipPhone)
            bindLong(13, agentDataAdapter.utcTimeOffsetAdapter.encode(utcTimeOffset))
            bindString(14, timeZone)
            bindString(15, xmppDomain)
            bindBoolean(16, hasMobileDevice)
            bindString(17, counterpartID)
            bindString(18, partnerOwnerID)
            bindString(19, lastStatusChange)
            bindString(20, id)
          }
      // When the UPDATE found the row, this insert collides on id and OR IGNORE skips it silently.
      // When no row existed, it inserts a row with the same values. The outcome relies on id being
      // unique in the table.
      driver.execute(738035660,
          """
          |INSERT OR IGNORE INTO agentData (
          |    id,
          |    agentType,
          |    login,
          |    name,
          |    surname,
          |    lastName,
          |    birthday,
          |    phone,
          |    email,
          |    avatarOriginal,
          |    avatarSmall,
          |    post,
          |    departmentID,
          |    externalSipPhone,
          |    utcTimeOffset,
          |    timeZone,
          |    xmppDomain,
          |    hasMobileDevice,
          |    counterpartID,
          |    partnerOwnerID,
          |    lastStatusChange
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?)
          """.trimMargin(), 21) {
            bindString(0, id)
            bindLong(1, agentDataAdapter.agentTypeAdapter.encode(agentType))
            bindString(2, login)
            bindString(3, name)
            bindString(4, surname)
            bindString(5, lastName)
            bindString(6, birthday)
            bindString(7, phone)
            bindString(8, email)
            bindString(9, avatarOriginal)
            bindString(10, avatarSmall)
            bindString(11, post)
            bindString(12, departmentID)
            bindString(13, externalSipPhone)
            bindLong(14, agentDataAdapter.utcTimeOffsetAdapter.encode(utcTimeOffset))
            bindString(15, timeZone)
            bindString(16, xmppDomain)
            bindBoolean(17, hasMobileDevice)
            bindString(18, counterpartID)
            bindString(19, partnerOwnerID)
            bindString(20, lastStatusChange)
          }
    }
    // The notification comes after the transaction block, so listeners refresh once, and only
    // after both statements have committed.
    notifyQueries(-2055095654) { emit ->
      emit("agentData")
    }
  }

  /**
   * Upserts only the short profile fields. The UPDATE leaves agentType, departmentID, timeZone,
   * utcTimeOffset, hasMobileDevice, externalSipPhone, xmppDomain and lastStatusChange unchanged on
   * an existing row.
   */
  public fun insertOrUpdateByShortAgent(
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: String?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    post: String,
    counterpartID: String,
    partnerOwnerID: String,
    id: String,
  ) {
    transaction {
      driver.execute(-471566197,
          """
          |UPDATE agentData
          |SET
          |    login = ?,
          |    name = ?,
          |    surname = ?,
          |    lastName = ?,
          |    birthday = ?,
          |    phone = ?,
          |    email = ?,
          |    avatarOriginal = ?,
          |    avatarSmall = ?,
          |    post = ?,
          |    counterpartID = ?,
          |    partnerOwnerID = ?
          |WHERE id = ?
          """.trimMargin(), 13) {
            bindString(0, login)
            bindString(1, name)
            bindString(2, surname)
            bindString(3, lastName)
            bindString(4, birthday)
            bindString(5, phone)
            bindString(6, email)
            bindString(7, avatarOriginal)
            bindString(8, avatarSmall)
            bindString(9, post)
            bindString(10, counterpartID)
            bindString(11, partnerOwnerID)
            bindString(12, id)
          }
      // The INSERT lists 16 columns but has 13 placeholders, because externalSipPhone, timeZone
      // and xmppDomain are fixed to empty strings. agentType, departmentID, utcTimeOffset,
      // hasMobileDevice and lastStatusChange are not listed, so their values come from the table
      // definition.
      driver.execute(-471566196,
          """
          |INSERT OR IGNORE INTO agentData (
          |    id,
          |    login,
          |    name,
          |    surname,
          |    lastName,
          |    birthday,
          |    phone,
          |    email,
          |    avatarOriginal,
          |    avatarSmall,
          |    post,
          |    externalSipPhone,
          |    timeZone,
          |    xmppDomain,
          |    counterpartID,
          |    partnerOwnerID
          |)
          |VALUES (
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    ?,
          |    '',
          |    '',
          |    '',
          |    ?,
          |    ?)
          """.trimMargin(), 13) {
            bindString(0, id)
            bindString(1, login)
            bindString(2, name)
            bindString(3, surname)
            bindString(4, lastName)
            bindString(5, birthday)
            bindString(6, phone)
            bindString(7, email)
            bindString(8, avatarOriginal)
            bindString(9, avatarSmall)
            bindString(10, post)
            // Placeholder indexes skip the three literals: counterpartID is the 15th value in the
            // VALUES list but binds at index 11, and partnerOwnerID binds at 12.
            bindString(11, counterpartID)
            bindString(12, partnerOwnerID)
          }
    }
    // Sent once after the transaction, whether the row was updated or newly inserted.
    notifyQueries(669899610) { emit ->
      emit("agentData")
    }
  }

  /**
   * A Query whose SQL depends on id, kept as a property so that each execute re-binds it. The
   * mapper passed in is the positional decoder from getAgentsById.
   */
  private inner class GetAgentsByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole agentData table, so a write to any agent, not only this id, makes the
     * query re-run.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("agentData", listener = listener)
    }

    /**
     * Must receive the same listener instance that was added, or the driver keeps notifying it.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("agentData", listener = listener)
    }

    /**
     * Binds id as the single parameter and passes each row to mapper. With a unique id this yields
     * at most one row, otherwise it yields one row per match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1459997663, """SELECT * FROM agentData WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    /**
     * Names the query by its source file and label, so logs can tell it apart from getAll.
     */
    override fun toString(): String = "AgentData.sq:getAgentsById"
  }
}
