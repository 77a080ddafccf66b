/*
 * Holds every read and write on the departmentData table, whose rows have two non-null text
 * columns, id and name. Reads return Query objects that run their SQL only when executed, and they
 * register listeners on the "departmentData" table name. Every write runs through the driver and
 * then calls notifyQueries with that same name, so observers of any of the three reads re-run
 * after each insert, update or delete. Inside a transaction on this Transacter, those
 * notifications wait until the transaction commits.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DepartmentDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position: 0 is id and 1 is name. SELECT * therefore depends on the table
   * declaring its columns in that order. The !! throws if either column holds NULL.
   */
  public fun <T : Any> getAll(mapper: (id: String, name: String) -> T): Query<T> = Query(1885440317,
      arrayOf("departmentData"), driver, "DepartmentData.sq", "getAll",
      """SELECT * FROM departmentData""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * Convenience form that maps each row straight into a DepartmentData.
   */
  public fun getAll(): Query<DepartmentData> = getAll { id, name ->
    DepartmentData(
      id,
      name
    )
  }

  /**
   * Gives zero rows when no row has this id, so callers usually read it with executeAsOneOrNull.
   * The id is captured in QueryForIdQuery and bound again on each execution.
   */
  public fun <T : Any> queryForId(id: String, mapper: (id: String, name: String) -> T): Query<T> =
      QueryForIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * The lambda names its first value id_ so that it doesn't shadow the id parameter.
   */
  public fun queryForId(id: String): Query<DepartmentData> = queryForId(id) { id_, name ->
    DepartmentData(
      id_,
      name
    )
  }

  /**
   * Only name is selected, so it is column 0. A missing id gives an empty result, not an error.
   */
  public fun getNameByID(id: String): Query<String> = GetNameByIDQuery(id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * REPLACE works as an upsert only when the row conflicts with a uniqueness constraint on the
   * table. In that case SQLite deletes the old row and inserts the new one; otherwise it simply
   * inserts.
   */
  public fun insert(departmentData: DepartmentData): Unit {
    driver.execute(1951015307, """
        |REPLACE INTO departmentData (
        |    id,
        |    name
        |)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, departmentData.id)
          bindString(1, departmentData.name)
        }
    notifyQueries(1951015307) { emit ->
      emit("departmentData")
    }
  }

  /**
   * Runs the same statement as insert, but takes loose values, so callers don't have to build a
   * DepartmentData first.
   */
  public fun insertWithParameters(id: String, name: String): Unit {
    driver.execute(1598909883, """
        |REPLACE INTO departmentData (
        |    id,
        |    name
        |)
        |VALUES (?,?)
        """.trimMargin(), 2) {
          bindString(0, id)
          bindString(1, name)
        }
    notifyQueries(1598909883) { emit ->
      emit("departmentData")
    }
  }

  /**
   * The parameter order (name, id) matches the order of the placeholders. An unknown id changes no
   * rows, but listeners are still notified.
   */
  public fun updateName(name: String, id: String): Unit {
    driver.execute(-857521978, """UPDATE departmentData SET name = ? WHERE id = ?""", 2) {
          bindString(0, name)
          bindString(1, id)
        }
    notifyQueries(-857521978) { emit ->
      emit("departmentData")
    }
  }

  /**
   * Takes no bound parameters, so the binder is left out and the count is 0. On an empty table it
   * does nothing apart from notifying.
   */
  public fun deleteAll(): Unit {
    driver.execute(-1069584412, """DELETE FROM departmentData""", 0)
    notifyQueries(-1069584412) { emit ->
      emit("departmentData")
    }
  }

  public fun deleteById(id: String): Unit {
    driver.execute(1202662895, """DELETE FROM departmentData WHERE id = ?""", 1) {
          bindString(0, id)
        }
    notifyQueries(1202662895) { emit ->
      emit("departmentData")
    }
  }

  /**
   * An inner class, so it uses the outer class's driver. Listeners attach to the whole
   * departmentData table, so a write to any id re-runs this query.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("departmentData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("departmentData", listener = listener)
    }

    /**
     * Runs fresh on every execute call and binds the stored id to the single placeholder.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-752787026, """SELECT * FROM departmentData WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DepartmentData.sq:queryForId"
  }

  /**
   * Same listener wiring as QueryForIdQuery, but it selects only the name column.
   */
  private inner class GetNameByIDQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("departmentData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("departmentData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-600678719, """SELECT name FROM departmentData WHERE id = ?""",
        mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DepartmentData.sq:getNameByID"
  }
}
