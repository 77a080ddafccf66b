/*
 * Gives typed access to the conferenceMemberData table through SQLDelight. Read methods return
 * Query objects that run their SQL only when executed and turn each cursor row into a type the
 * caller chooses. Write methods run their statement at once and then notify listeners registered
 * on that table, so live queries re-run. Each read comes as a pair: one overload takes a mapper
 * lambda, the other builds ConferenceMemberData or GetPaginationByConferenceId through it.
 * permissionLevel and status pass through the adapters on ConferenceMemberData.Adapter, encoded
 * when bound and decoded when read, so the stored integer may differ from the Int callers see.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The adapter is needed by every method that binds or reads permissionLevel or status. The inner
 * query classes read the driver from TransacterImpl.
 */
public class ConferenceMemberDataQueries(
  driver: SqlDriver,
  private val conferenceMemberDataAdapter: ConferenceMemberData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indices 0 to 6 assume the table's column order is memberKey, conferenceId, agentId,
   * joinTime, leaveTime, permissionLevel, status, because the query selects *. Only leaveTime may
   * be null; a null in any other column makes the !! throw while mapping. The two integers are
   * read as Long and decoded to Int.
   */
  public fun <T : Any> getAllByConferenceId(conferenceId: String, mapper: (
    memberKey: String,
    conferenceId: String,
    agentId: String,
    joinTime: String,
    leaveTime: String?,
    permissionLevel: Int,
    status: Int,
  ) -> T): Query<T> = GetAllByConferenceIdQuery(conferenceId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      conferenceMemberDataAdapter.permissionLevelAdapter.decode(cursor.getLong(5)!!),
      conferenceMemberDataAdapter.statusAdapter.decode(cursor.getLong(6)!!)
    )
  }

  /**
   * The lambda parameter is named conferenceId_ so it does not shadow the method parameter; the
   * value comes from the row, not the argument.
   */
  public fun getAllByConferenceId(conferenceId: String): Query<ConferenceMemberData> = getAllByConferenceId(conferenceId) { memberKey, conferenceId_, agentId, joinTime, leaveTime, permissionLevel, status ->
    ConferenceMemberData(
      memberKey,
      conferenceId_,
      agentId,
      joinTime,
      leaveTime,
      permissionLevel,
      status
    )
  }

  /**
   * n is a 1-based page number and limit the page size, so the query skips (n - 1) * limit rows.
   * For example, limit 20 and n 3 skip 40 rows and return rows 41 to 60 of the sorted result.
   * Column 7 is the joined fullName, which the mapper treats as non-null.
   */
  public fun <T : Any> getPaginationByConferenceId(
    conferenceId: String,
    limit: Long,
    n: Long,
    mapper: (
      memberKey: String,
      conferenceId: String,
      agentId: String,
      joinTime: String,
      leaveTime: String?,
      permissionLevel: Int,
      status: Int,
      fullName: String,
    ) -> T
  ): Query<T> = GetPaginationByConferenceIdQuery(conferenceId, limit, n) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      conferenceMemberDataAdapter.permissionLevelAdapter.decode(cursor.getLong(5)!!),
      conferenceMemberDataAdapter.statusAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7)!!
    )
  }

  public fun getPaginationByConferenceId(
    conferenceId: String,
    limit: Long,
    n: Long,
  ): Query<GetPaginationByConferenceId> = getPaginationByConferenceId(conferenceId, limit, n) {
      // This builds the row type that carries fullName, which ConferenceMemberData has no field
      // for.
      memberKey, conferenceId_, agentId, joinTime, leaveTime, permissionLevel, status, fullName ->
    GetPaginationByConferenceId(
      memberKey,
      conferenceId_,
      agentId,
      joinTime,
      leaveTime,
      permissionLevel,
      status,
      fullName
    )
  }

  /**
   * getAll takes no arguments, so it uses the library's Query factory with the table list and
   * driver instead of a private subclass. Changes to conferenceMemberData still re-trigger it.
   */
  public fun <T : Any> getAll(mapper: (
    memberKey: String,
    conferenceId: String,
    agentId: String,
    joinTime: String,
    leaveTime: String?,
    permissionLevel: Int,
    status: Int,
  ) -> T): Query<T> = Query(1347977153, arrayOf("conferenceMemberData"), driver, "ConferenceMemberData.sq", "getAll", "SELECT * FROM conferenceMemberData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      conferenceMemberDataAdapter.permissionLevelAdapter.decode(cursor.getLong(5)!!),
      conferenceMemberDataAdapter.statusAdapter.decode(cursor.getLong(6)!!)
    )
  }

  public fun getAll(): Query<ConferenceMemberData> = getAll { memberKey, conferenceId, agentId, joinTime, leaveTime, permissionLevel, status ->
    ConferenceMemberData(
      memberKey,
      conferenceId,
      agentId,
      joinTime,
      leaveTime,
      permissionLevel,
      status
    )
  }

  /**
   * The filter matches on conferenceId and agentId together. The Query yields every matching row,
   * so callers wanting a single result depend on that pair being unique in the data.
   */
  public fun <T : Any> get(
    conferenceId: String,
    agentId: String,
    mapper: (
      memberKey: String,
      conferenceId: String,
      agentId: String,
      joinTime: String,
      leaveTime: String?,
      permissionLevel: Int,
      status: Int,
    ) -> T
  ): Query<T> = GetQuery(conferenceId, agentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      conferenceMemberDataAdapter.permissionLevelAdapter.decode(cursor.getLong(5)!!),
      conferenceMemberDataAdapter.statusAdapter.decode(cursor.getLong(6)!!)
    )
  }

  public fun get(conferenceId: String, agentId: String): Query<ConferenceMemberData> =
      get(conferenceId, agentId) { memberKey, conferenceId_, agentId_, joinTime, leaveTime, permissionLevel, status ->
    ConferenceMemberData(
      memberKey,
      conferenceId_,
      agentId_,
      joinTime,
      leaveTime,
      permissionLevel,
      status
    )
  }

  /**
   * The filter compares the stored, encoded permissionLevel with the literal 9, so the adapter's
   * decoding does not apply to that comparison.
   */
  public fun <T : Any> getAdministrator(conferenceId: String, mapper: (
    memberKey: String,
    conferenceId: String,
    agentId: String,
    joinTime: String,
    leaveTime: String?,
    permissionLevel: Int,
    status: Int,
  ) -> T): Query<T> = GetAdministratorQuery(conferenceId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      conferenceMemberDataAdapter.permissionLevelAdapter.decode(cursor.getLong(5)!!),
      conferenceMemberDataAdapter.statusAdapter.decode(cursor.getLong(6)!!)
    )
  }

  public fun getAdministrator(conferenceId: String): Query<ConferenceMemberData> =
      getAdministrator(conferenceId) { memberKey, conferenceId_, agentId, joinTime, leaveTime, permissionLevel, status ->
    ConferenceMemberData(
      memberKey,
      conferenceId_,
      agentId,
      joinTime,
      leaveTime,
      permissionLevel,
      status
    )
  }

  /**
   * REPLACE inserts the row. If the new row conflicts with an existing row on a uniqueness
   * constraint, SQLite deletes that row first instead of failing.
   */
  public fun insert(conferenceMemberData: ConferenceMemberData) {
    driver.execute(1413552143, """
        |REPLACE INTO conferenceMemberData (
        |    memberKey,
        |    conferenceId,
        |    agentId,
        |    joinTime,
        |    leaveTime,
        |    permissionLevel,
        |    status
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, conferenceMemberData.memberKey)
          bindString(1, conferenceMemberData.conferenceId)
          bindString(2, conferenceMemberData.agentId)
          bindString(3, conferenceMemberData.joinTime)
          // leaveTime may be null and is then bound as SQL NULL.
          bindString(4, conferenceMemberData.leaveTime)
          bindLong(5,
              conferenceMemberDataAdapter.permissionLevelAdapter.encode(conferenceMemberData.permissionLevel))
          bindLong(6, conferenceMemberDataAdapter.statusAdapter.encode(conferenceMemberData.status))
        }
    // The notification goes out after the statement runs, so listeners re-query data that already
    // includes the write.
    notifyQueries(1413552143) { emit ->
      emit("conferenceMemberData")
    }
  }

  /**
   * Runs the same REPLACE as insert but takes the fields one by one, so callers need not build a
   * ConferenceMemberData.
   */
  public fun insertWithParameters(
    memberKey: String,
    conferenceId: String,
    agentId: String,
    joinTime: String,
    leaveTime: String?,
    permissionLevel: Int,
    status: Int,
  ) {
    driver.execute(1174449471, """
        |REPLACE INTO conferenceMemberData (
        |    memberKey,
        |    conferenceId,
        |    agentId,
        |    joinTime,
        |    leaveTime,
        |    permissionLevel,
        |    status
        |)
        |VALUES (?,?,?,?,?,?,?)
        """.trimMargin(), 7) {
          bindString(0, memberKey)
          bindString(1, conferenceId)
          bindString(2, agentId)
          bindString(3, joinTime)
          bindString(4, leaveTime)
          bindLong(5, conferenceMemberDataAdapter.permissionLevelAdapter.encode(permissionLevel))
          bindLong(6, conferenceMemberDataAdapter.statusAdapter.encode(status))
        }
    notifyQueries(1174449471) { emit ->
      emit("conferenceMemberData")
    }
  }

  /**
   * The argument order is permissionLevel, conferenceId, agentId, matching the placeholder order.
   * If no row matches, nothing changes, but listeners are still notified.
   */
  public fun updatePermissionLevel(
    permissionLevel: Int,
    conferenceId: String,
    agentId: String,
  ) {
    driver.execute(2042984150, """
        |UPDATE conferenceMemberData SET permissionLevel = ? WHERE conferenceId = ? AND agentId = ?
        """.trimMargin(), 3) {
          bindLong(0, conferenceMemberDataAdapter.permissionLevelAdapter.encode(permissionLevel))
          bindString(1, conferenceId)
          bindString(2, agentId)
        }
    notifyQueries(2042984150) { emit ->
      emit("conferenceMemberData")
    }
  }

  /**
   * Removes only the row or rows for this conference and agent pair. Deleting a missing pair has
   * no effect.
   */
  public fun delete(conferenceId: String, agentId: String) {
    driver.execute(1261886209, """DELETE FROM conferenceMemberData WHERE conferenceId = ? AND agentId = ?""", 2) {
          bindString(0, conferenceId)
          bindString(1, agentId)
        }
    notifyQueries(1261886209) { emit ->
      emit("conferenceMemberData")
    }
  }

  /**
   * Removes every member row of one conference.
   */
  public fun deleteByConference(conferenceId: String) {
    driver.execute(761242228, """DELETE FROM conferenceMemberData WHERE conferenceId = ?""", 1) {
          bindString(0, conferenceId)
        }
    notifyQueries(761242228) { emit ->
      emit("conferenceMemberData")
    }
  }

  /**
   * Clears the whole table. No parameters are bound, so the binder block is left out.
   */
  public fun deleteAll() {
    driver.execute(-996623648, """DELETE FROM conferenceMemberData""", 0)
    notifyQueries(-996623648) { emit ->
      emit("conferenceMemberData")
    }
  }

  /**
   * Runs an UPDATE keyed by memberKey, then an INSERT OR IGNORE, both in one transaction so other
   * work never sees only one of them. If no row has that memberKey, the UPDATE changes nothing and
   * the insert adds the row. If a row does have it, the UPDATE rewrites it, and the insert is
   * skipped only when the new row trips a uniqueness constraint. memberKey comes last because it
   * is the WHERE argument of the UPDATE.
   */
  public fun insertOrUpdate(
    conferenceId: String,
    agentId: String,
    joinTime: String,
    leaveTime: String?,
    permissionLevel: Int,
    status: Int,
    memberKey: String,
  ): Unit = transaction {
    driver.execute(-1661173076, """
        |UPDATE conferenceMemberData
        |SET
        |    conferenceId = ?,
        |    agentId = ?,
        |    joinTime = ?,
        |    leaveTime = ?,
        |    permissionLevel = ?,
        |    status = ?
        |WHERE memberKey = ?
        """.trimMargin(), 7) {
          bindString(0, conferenceId)
          bindString(1, agentId)
          bindString(2, joinTime)
          bindString(3, leaveTime)
          bindLong(4, conferenceMemberDataAdapter.permissionLevelAdapter.encode(permissionLevel))
          bindLong(5, conferenceMemberDataAdapter.statusAdapter.encode(status))
          // Index 6 is the WHERE placeholder, bound after the six SET values.
          bindString(6, memberKey)
        }
    driver.execute(-1661173075, """
        |INSERT OR IGNORE INTO conferenceMemberData (
        |    memberKey,
        |    conferenceId,
        |    agentId,
        |    joinTime,
        |    leaveTime,
        |    permissionLevel,
        |    status
        |)
        |VALUES (
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?
        |)
        """.trimMargin(), 7) {
          // In the insert, memberKey moves back to index 0 to follow the column list.
          bindString(0, memberKey)
          bindString(1, conferenceId)
          bindString(2, agentId)
          bindString(3, joinTime)
          bindString(4, leaveTime)
          bindLong(5, conferenceMemberDataAdapter.permissionLevelAdapter.encode(permissionLevel))
          bindLong(6, conferenceMemberDataAdapter.statusAdapter.encode(status))
        }
  }.also {
    // The notification sits in also, so it fires once after the transaction block returns, not
    // once per statement.
    notifyQueries(-770442821) { emit ->
      emit("conferenceMemberData")
    }
  }

  /**
   * The conferenceId property is captured when the query is created and bound again each time
   * execute runs.
   */
  private inner class GetAllByConferenceIdQuery<out T : Any>(
    public val conferenceId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers for changes to conferenceMemberData only, the one table this query reads.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceMemberData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceMemberData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1073951599, """SELECT * FROM conferenceMemberData WHERE conferenceId = ?""",
        mapper, 1) {
      bindString(0, conferenceId)
    }

    override fun toString(): String = "ConferenceMemberData.sq:getAllByConferenceId"
  }

  /**
   * Holds the page arguments, and execute binds limit twice because the SQL uses it as both LIMIT
   * and the multiplier in OFFSET.
   */
  private inner class GetPaginationByConferenceIdQuery<out T : Any>(
    public val conferenceId: String,
    public val limit: Long,
    public val n: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on agentData as well, since a name change there alters fullName and can reorder the
     * page.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceMemberData", "agentData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceMemberData", "agentData", listener = listener)
    }

    /**
     * Rows sort by stored permissionLevel, highest first, then by trimmed fullName under
     * NOCASE_UTF8. NOCASE_UTF8 is not one of SQLite's built-in collations, so the connection must
     * have it registered before this query runs. The inner JOIN leaves out members whose agentId
     * has no matching agentData id.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1877685912, """
    |SELECT cmd.*, ad.surname || ' ' || ad.name ||' ' || ad.lastName AS fullName
    |FROM conferenceMemberData AS cmd
    |JOIN agentData AS ad ON cmd.agentId = ad.id
    |WHERE cmd.conferenceId = ?
    |ORDER BY cmd.permissionLevel DESC, TRIM(fullName) COLLATE NOCASE_UTF8
    |LIMIT ? OFFSET (?-1)*?
    """.trimMargin(), mapper, 4) {
      // The bindings follow the placeholder order: conferenceId, then limit for LIMIT, then n and
      // limit for (n - 1) * limit in OFFSET.
      bindString(0, conferenceId)
      bindLong(1, limit)
      bindLong(2, n)
      bindLong(3, limit)
    }

    override fun toString(): String = "ConferenceMemberData.sq:getPaginationByConferenceId"
  }

  /**
   * Used by get; it binds both key parts in the WHERE clause's order.
   */
  private inner class GetQuery<out T : Any>(
    public val conferenceId: String,
    public val agentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceMemberData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceMemberData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(130230720, """SELECT * FROM conferenceMemberData WHERE conferenceId = ? AND agentId = ?""",
        mapper, 2) {
      bindString(0, conferenceId)
      bindString(1, agentId)
    }

    override fun toString(): String = "ConferenceMemberData.sq:get"
  }

  /**
   * Used by getAdministrator; only conferenceId is bound, because the level it matches is a
   * literal in the SQL.
   */
  private inner class GetAdministratorQuery<out T : Any>(
    public val conferenceId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("conferenceMemberData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("conferenceMemberData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-511860499, """SELECT * FROM conferenceMemberData WHERE permissionLevel = 9 AND conferenceId = ?""",
        mapper, 1) {
      bindString(0, conferenceId)
    }

    /**
     * The label combines the source file and query name, which identifies this query in logs.
     */
    override fun toString(): String = "ConferenceMemberData.sq:getAdministrator"
  }
}
