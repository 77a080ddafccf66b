/*
 * Reads and writes the clientUserData table through an SqlDriver, handing out observable Query
 * objects for reads and running plain statements for writes. Each reading method comes as a pair:
 * a generic form reads the cursor columns by position, converts the integer columns through the
 * two adapters, and passes typed values to a caller's mapper; a plain form feeds that mapper into
 * a row class constructor. Queries with fixed SQL are built directly with Query(...), while those
 * that take arguments use private inner Query subclasses that store the arguments, bind them in
 * execute and register listeners on the tables they read. Every write method calls notifyQueries
 * after its statement and emits "clientUserData", so listeners registered on that table re-run.
 * insertOrUpdate is the one write that groups two statements in a transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.fenteno.db.data.GetPaginationBySupportLine
import com.fenteno.db.data.GetPaginationForTicket
import com.fenteno.db.data.businessContactData.GetPinnedPosition
import com.fenteno.db.data.GetSearchBySupportLine
import com.fenteno.db.data.businessContactData.GetTotalUnread
import com.fenteno.db.data.businessContactData.GetTotalUnreadMessages

/**
 * Holds the driver through TransacterImpl, which supplies the transaction, notifyQueries and
 * createArguments used below. The adapter converts unreadCounter and pinnedPosition between Kotlin
 * Int and the Long values the driver binds and reads.
 */
public class ClientUserDataQueries(
  driver: SqlDriver,
  private val clientUserDataAdapter: ClientUserData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Selects the single pinnedPosition column for one subscription. When the cursor value at index
   * 0 is NULL, the adapter is skipped and the mapper receives null. If no row matches, the query
   * yields no rows rather than a null value, so callers can tell an unknown subscription from an
   * unpinned one.
   */
  public fun <T : Any> getPinnedPosition(subscriptionID: String, mapper: (pinnedPosition: Int?) -> T): Query<T> = GetPinnedPositionQuery(subscriptionID) { cursor ->
    mapper(
      cursor.getLong(0)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * Wraps the nullable position in GetPinnedPosition so that the Query element stays non-null, as
   * the T : Any bound requires, even when the position itself is null.
   */
  public fun getPinnedPosition(subscriptionID: String): Query<GetPinnedPosition> = getPinnedPosition(subscriptionID) { pinnedPosition ->
    GetPinnedPosition(
      pinnedPosition
    )
  }

  /**
   * Reads SELECT * by position, so cursor indices 0 to 14 rely on the table's columns being in
   * exactly the order the mapper lists, from subscriptionID to pinnedPosition. Adding or
   * reordering a table column shifts every index here and in the other SELECT * readers. Non-null
   * columns use !!, so a NULL in one of them throws while mapping. purchaseDate, treatmentID,
   * treatmentInitialized, appointedID, lastActiveTime and pinnedPosition are passed through as
   * nullable.
   */
  public fun <T : Any> getAll(mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
  ) -> T): Query<T> = Query(-1145774815, arrayOf("clientUserData"), driver, "ClientUserData.sq", "getAll", "SELECT * FROM clientUserData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * Builds ClientUserData from the mapper arguments in the order they are read, so the row class
   * constructor order must match the column list of the generic form.
   */
  public fun getAll(): Query<ClientUserData> = getAll { subscriptionID, supportLineID, agentID,
      purchaseDate, expirationDate, shadowing, thirdPartyClients, treatmentID,
      treatmentInitialized, appointedID, unreadCounter, lastActiveTime, state, waitingNss,
      pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Sums only positive counters. SUM over zero rows is NULL in SQL, so the mapper gets null both
   * for an empty table and for a table whose counters are all zero or below. For counters 3, 0 and
   * 2 the result is 5. The summed Long goes through the same unreadCounter adapter as single
   * values.
   */
  public fun <T : Any> getTotalUnreadMessages(mapper: (sum: Int?) -> T): Query<T> = Query(1592114687, arrayOf("clientUserData"), driver, "ClientUserData.sq", "getTotalUnreadMessages", "SELECT SUM(unreadCounter) FROM clientUserData WHERE unreadCounter > 0") { cursor ->
    mapper(
      cursor.getLong(0)?.let { clientUserDataAdapter.unreadCounterAdapter.decode(it) }
    )
  }

  /**
   * Wraps the possibly null sum in GetTotalUnreadMessages, giving a non-null element even when the
   * sum is null.
   */
  public fun getTotalUnreadMessages(): Query<GetTotalUnreadMessages> = getTotalUnreadMessages {
      sum ->
    GetTotalUnreadMessages(
      sum
    )
  }

  /**
   * Looks up one row by subscriptionID through QueryForIdQuery. That class also registers a
   * listener, so the query re-runs after any write to clientUserData. The column mapping is
   * identical to getAll.
   */
  public fun <T : Any> queryForId(subscriptionID: String, mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
  ) -> T): Query<T> = QueryForIdQuery(subscriptionID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * The lambda names the first column subscriptionID_ because the method parameter of the same
   * name is in scope; the value passed on is the one read from the row.
   */
  public fun queryForId(subscriptionID: String): Query<ClientUserData> =
      queryForId(subscriptionID) { subscriptionID_, supportLineID, agentID, purchaseDate,
      expirationDate, shadowing, thirdPartyClients, treatmentID, treatmentInitialized, appointedID,
      unreadCounter, lastActiveTime, state, waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID_,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * GetAllBySupportLineQuery filters by supportLineID and also by state 'LOCAL'. Rows in any other
   * state, such as the 'CLOUD' rows that deleteAllCloud removes, never appear here even when their
   * line matches.
   */
  public fun <T : Any> getAllBySupportLine(supportLineID: String, mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
  ) -> T): Query<T> = GetAllBySupportLineQuery(supportLineID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * supportLineID_ is the value read from the row; the outer supportLineID serves only as the
   * filter.
   */
  public fun getAllBySupportLine(supportLineID: String): Query<ClientUserData> =
      getAllBySupportLine(supportLineID) { subscriptionID, supportLineID_, agentID, purchaseDate,
      expirationDate, shadowing, thirdPartyClients, treatmentID, treatmentInitialized, appointedID,
      unreadCounter, lastActiveTime, state, waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID_,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Searches the agents of one support line and returns one page. value is the search text, limit
   * is the page size, and n is the page number counted from 1, since the offset is (n-1)*limit.
   * For example, limit 20 and n 3 skip 40 rows and return rows 41 to 60 in fullName order. Columns
   * 15 to 17 come from agentData: its id, a fullName joined from surname, name and lastName, and
   * its counterpartID.
   */
  public fun <T : Any> getPaginationForTicket(
    value: String,
    supportLine: String,
    limit: Long,
    n: Long,
    mapper: (
      subscriptionID: String,
      supportLineID: String,
      agentID: String,
      purchaseDate: String?,
      expirationDate: String,
      shadowing: Boolean,
      thirdPartyClients: Boolean,
      treatmentID: String?,
      treatmentInitialized: String?,
      appointedID: String?,
      unreadCounter: Int,
      lastActiveTime: String?,
      state: String,
      waitingNss: Boolean,
      pinnedPosition: Int?,
      id: String,
      fullName: String,
      counterpartID: String,
    ) -> T,
  ): Query<T> = GetPaginationForTicketQuery(value, supportLine, limit, n) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) },
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!
    )
  }

  /**
   * Takes value_ and passes it on as the search text. The rows become GetPaginationForTicket,
   * which carries the three joined agent columns after the fifteen table columns.
   */
  public fun getPaginationForTicket(
    value_: String,
    supportLine: String,
    limit: Long,
    n: Long,
  ): Query<GetPaginationForTicket> = getPaginationForTicket(value_, supportLine, limit, n) {
      subscriptionID, supportLineID, agentID, purchaseDate, expirationDate, shadowing,
      thirdPartyClients, treatmentID, treatmentInitialized, appointedID, unreadCounter,
      lastActiveTime, state, waitingNss, pinnedPosition, id, fullName, counterpartID ->
    GetPaginationForTicket(
      subscriptionID,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition,
      id,
      fullName,
      counterpartID
    )
  }

  /**
   * Lists every LOCAL row of one support line joined with its agent, most recent lastActiveTime
   * first. The SQL has no LIMIT or OFFSET, so the whole line comes back in one result.
   */
  public fun <T : Any> getPaginationBySupportLine(supportLine: String, mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
    id: String,
    fullName: String,
    counterpartID: String,
  ) -> T): Query<T> = GetPaginationBySupportLineQuery(supportLine) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) },
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!
    )
  }

  /**
   * Maps the eighteen columns into GetPaginationBySupportLine in cursor order. The joined columns
   * keep the order id, fullName, counterpartID used by the SELECT.
   */
  public fun getPaginationBySupportLine(supportLine: String): Query<GetPaginationBySupportLine> =
      getPaginationBySupportLine(supportLine) { subscriptionID, supportLineID, agentID,
      purchaseDate, expirationDate, shadowing, thirdPartyClients, treatmentID, treatmentInitialized,
      appointedID, unreadCounter, lastActiveTime, state, waitingNss, pinnedPosition, id, fullName,
      counterpartID ->
    GetPaginationBySupportLine(
      subscriptionID,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition,
      id,
      fullName,
      counterpartID
    )
  }

  /**
   * Uses the same search and paging as getPaginationForTicket, but orders by recent activity and
   * returns more joined columns. After the table columns come id, counterpartID and fullName, then
   * the counterpartData id and shortName, then the counterpartDetailData id and vat. That is why
   * the mapper lists counterpartID before fullName here, while the ticket query does the reverse.
   * shortName and vat are read as nullable; the other joined columns use !!.
   */
  public fun <T : Any> getSearchBySupportLine(
    value: String,
    supportLineID: String,
    limit: Long,
    n: Long,
    mapper: (
      subscriptionID: String,
      supportLineID: String,
      agentID: String,
      purchaseDate: String?,
      expirationDate: String,
      shadowing: Boolean,
      thirdPartyClients: Boolean,
      treatmentID: String?,
      treatmentInitialized: String?,
      appointedID: String?,
      unreadCounter: Int,
      lastActiveTime: String?,
      state: String,
      waitingNss: Boolean,
      pinnedPosition: Int?,
      id: String,
      counterpartID: String,
      fullName: String,
      id_: String,
      shortName: String?,
      id__: String,
      vat: String?,
    ) -> T,
  ): Query<T> = GetSearchBySupportLineQuery(value, supportLineID, limit, n) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) },
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17)!!,
      cursor.getString(18)!!,
      cursor.getString(19),
      cursor.getString(20)!!,
      cursor.getString(21)
    )
  }

  /**
   * Passes value_ through as the search text and builds GetSearchBySupportLine from the twenty-two
   * values in cursor order. id_ and id__ are the counterpartData and counterpartDetailData ids.
   */
  public fun getSearchBySupportLine(
    value_: String,
    supportLineID: String,
    limit: Long,
    n: Long,
  ): Query<GetSearchBySupportLine> = getSearchBySupportLine(value_, supportLineID, limit, n) {
      subscriptionID, supportLineID_, agentID, purchaseDate, expirationDate, shadowing,
      thirdPartyClients, treatmentID, treatmentInitialized, appointedID, unreadCounter,
      lastActiveTime, state, waitingNss, pinnedPosition, id, counterpartID, fullName, id_,
      shortName, id__, vat ->
    GetSearchBySupportLine(
      subscriptionID,
      supportLineID_,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition,
      id,
      counterpartID,
      fullName,
      id_,
      shortName,
      id__,
      vat
    )
  }

  /**
   * Favorites are the rows whose shadowing flag is 1, the flag that updateFavoriteState writes.
   * The SQL is fixed, so the query is built directly with Query and the one table name it watches.
   */
  public fun <T : Any> getAllFavorites(mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
  ) -> T): Query<T> = Query(536142390, arrayOf("clientUserData"), driver, "ClientUserData.sq", "getAllFavorites", "SELECT * FROM clientUserData WHERE shadowing = 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun getAllFavorites(): Query<ClientUserData> = getAllFavorites { subscriptionID,
      supportLineID, agentID, purchaseDate, expirationDate, shadowing, thirdPartyClients,
      treatmentID, treatmentInitialized, appointedID, unreadCounter, lastActiveTime, state,
      waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Counts the rows assigned to appointedID that have a non-empty treatmentID. Passing null counts
   * rows whose appointedID is NULL, because the query switches to IS in that case. COUNT(*) always
   * yields one row, so the !! on column 0 holds even when nothing matches, and the result is then
   * 0.
   */
  public fun getAllWithAppointmentsCount(appointedID: String?): Query<Long> =
      GetAllWithAppointmentsCountQuery(appointedID) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns the rows of one appointedID whose treatmentID is in the given collection. Each element
   * becomes one bound placeholder, so a collection of three IDs makes a statement with four
   * parameters.
   */
  public fun <T : Any> getAllWithAppointmentsByIDs(
    appointedID: String?,
    treatmentID: Collection<String>,
    mapper: (
      subscriptionID: String,
      supportLineID: String,
      agentID: String,
      purchaseDate: String?,
      expirationDate: String,
      shadowing: Boolean,
      thirdPartyClients: Boolean,
      treatmentID: String?,
      treatmentInitialized: String?,
      appointedID: String?,
      unreadCounter: Int,
      lastActiveTime: String?,
      state: String,
      waitingNss: Boolean,
      pinnedPosition: Int?,
    ) -> T,
  ): Query<T> = GetAllWithAppointmentsByIDsQuery(appointedID, treatmentID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * treatmentID_ and appointedID_ are the row's own values; the unsuffixed names are the method's
   * filters.
   */
  public fun getAllWithAppointmentsByIDs(appointedID: String?, treatmentID: Collection<String>):
      Query<ClientUserData> = getAllWithAppointmentsByIDs(appointedID, treatmentID) {
      subscriptionID, supportLineID, agentID, purchaseDate, expirationDate, shadowing,
      thirdPartyClients, treatmentID_, treatmentInitialized, appointedID_, unreadCounter,
      lastActiveTime, state, waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID_,
      treatmentInitialized,
      appointedID_,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Returns whole rows with the same filter as getAllWithAppointmentsCount. appointedID is matched
   * with = or, for null, with IS. treatmentID must be neither NULL nor empty, since <> '' is not
   * true for NULL.
   */
  public fun <T : Any> getAllWithAppointments(appointedID: String?, mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
  ) -> T): Query<T> = GetAllWithAppointmentsQuery(appointedID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * appointedID_ is read from the row; for a null filter it is null in every returned row, because
   * IS NULL matches only NULL.
   */
  public fun getAllWithAppointments(appointedID: String?): Query<ClientUserData> =
      getAllWithAppointments(appointedID) { subscriptionID, supportLineID, agentID, purchaseDate,
      expirationDate, shadowing, thirdPartyClients, treatmentID, treatmentInitialized, appointedID_,
      unreadCounter, lastActiveTime, state, waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID_,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Returns each distinct agentID once through GROUP BY; the query sets no order.
   */
  public fun getAllUniqueClientsIDs(): Query<String> = Query(1187302818, arrayOf("clientUserData"),
      driver, "ClientUserData.sq", "getAllUniqueClientsIDs",
      "SELECT agentID FROM clientUserData GROUP BY agentID") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Returns one row per agentID. With SELECT * and GROUP BY, SQLite takes the other columns from
   * one row of each group, and the query does not say which. So every field other than agentID may
   * come from any of that agent's subscriptions.
   */
  public fun <T : Any> getAllUniqueClients(mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
  ) -> T): Query<T> = Query(958481750, arrayOf("clientUserData"), driver, "ClientUserData.sq",
      "getAllUniqueClients", "SELECT * FROM clientUserData GROUP BY agentID") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  public fun getAllUniqueClients(): Query<ClientUserData> = getAllUniqueClients { subscriptionID,
      supportLineID, agentID, purchaseDate, expirationDate, shadowing, thirdPartyClients,
      treatmentID, treatmentInitialized, appointedID, unreadCounter, lastActiveTime, state,
      waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID,
      agentID,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Returns every row of one agent whatever its state, unlike the support line queries, which keep
   * only LOCAL rows.
   */
  public fun <T : Any> getLinesByAgentId(agentID: String, mapper: (
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    waitingNss: Boolean,
    pinnedPosition: Int?,
  ) -> T): Query<T> = GetLinesByAgentIdQuery(agentID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * agentID_ is the row's value and always equals the filter, since the match uses =.
   */
  public fun getLinesByAgentId(agentID: String): Query<ClientUserData> =
      getLinesByAgentId(agentID) { subscriptionID, supportLineID, agentID_, purchaseDate,
      expirationDate, shadowing, thirdPartyClients, treatmentID, treatmentInitialized, appointedID,
      unreadCounter, lastActiveTime, state, waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID,
      agentID_,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Narrows the rows to one appointedID, agent and support line together. A null appointedID
   * selects rows whose appointedID is NULL through IS. There is no state or treatmentID filter.
   */
  public fun <T : Any> getWorkByAppointedAgentLineIds(
    appointedID: String?,
    agentID: String,
    supportLineID: String,
    mapper: (
      subscriptionID: String,
      supportLineID: String,
      agentID: String,
      purchaseDate: String?,
      expirationDate: String,
      shadowing: Boolean,
      thirdPartyClients: Boolean,
      treatmentID: String?,
      treatmentInitialized: String?,
      appointedID: String?,
      unreadCounter: Int,
      lastActiveTime: String?,
      state: String,
      waitingNss: Boolean,
      pinnedPosition: Int?,
    ) -> T,
  ): Query<T> = GetWorkByAppointedAgentLineIdsQuery(appointedID, agentID, supportLineID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      clientUserDataAdapter.unreadCounterAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getBoolean(13)!!,
      cursor.getLong(14)?.let { clientUserDataAdapter.pinnedPositionAdapter.decode(it) }
    )
  }

  /**
   * The suffixed names carry the row values back into ClientUserData, separate from the three
   * filter parameters.
   */
  public fun getWorkByAppointedAgentLineIds(
    appointedID: String?,
    agentID: String,
    supportLineID: String,
  ): Query<ClientUserData> = getWorkByAppointedAgentLineIds(appointedID, agentID, supportLineID) {
      subscriptionID, supportLineID_, agentID_, purchaseDate, expirationDate, shadowing,
      thirdPartyClients, treatmentID, treatmentInitialized, appointedID_, unreadCounter,
      lastActiveTime, state, waitingNss, pinnedPosition ->
    ClientUserData(
      subscriptionID,
      supportLineID_,
      agentID_,
      purchaseDate,
      expirationDate,
      shadowing,
      thirdPartyClients,
      treatmentID,
      treatmentInitialized,
      appointedID_,
      unreadCounter,
      lastActiveTime,
      state,
      waitingNss,
      pinnedPosition
    )
  }

  /**
   * Sums every counter with no filter. Unlike getTotalUnreadMessages, it returns 0 rather than
   * null when rows exist but all counters are 0, and it returns null only for an empty table.
   * Negative counters lower the sum here but are excluded there.
   */
  public fun <T : Any> getTotalUnread(mapper: (sum: Int?) -> T): Query<T> = Query(-921330797,
      arrayOf("clientUserData"), driver, "ClientUserData.sq", "getTotalUnread", "SELECT SUM(unreadCounter) FROM clientUserData") { cursor ->
    mapper(
      cursor.getLong(0)?.let { clientUserDataAdapter.unreadCounterAdapter.decode(it) }
    )
  }

  public fun getTotalUnread(): Query<GetTotalUnread> = getTotalUnread { sum ->
    GetTotalUnread(
      sum
    )
  }

  /**
   * Writes a whole row with REPLACE INTO. In SQLite this deletes any row that conflicts on a
   * unique key and inserts the new one, so every column is taken from the argument and none keeps
   * its old value. The insert column list puts waitingNss eighth, before treatmentID, unlike the
   * order the readers use, so bind indices follow this list rather than the cursor indices.
   */
  public fun insert(clientUserData: ClientUserData) {
    driver.execute(-1080199825, """
    |REPLACE INTO clientUserData (
    |    subscriptionID,
    |    supportLineID,
    |    agentID,
    |    purchaseDate,
    |    expirationDate,
    |    shadowing,
    |    thirdPartyClients,
    |    waitingNss,
    |    treatmentID,
    |    treatmentInitialized,
    |    appointedID,
    |    unreadCounter,
    |    lastActiveTime,
    |    state,
    |    pinnedPosition
    |)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 15) {
      bindString(0, clientUserData.subscriptionID)
      bindString(1, clientUserData.supportLineID)
      bindString(2, clientUserData.agentID)
      bindString(3, clientUserData.purchaseDate)
      bindString(4, clientUserData.expirationDate)
      bindBoolean(5, clientUserData.shadowing)
      bindBoolean(6, clientUserData.thirdPartyClients)
      // Index 7 is waitingNss because of the column list above; the readers take it back from
      // cursor index 13.
      bindBoolean(7, clientUserData.waitingNss)
      bindString(8, clientUserData.treatmentID)
      bindString(9, clientUserData.treatmentInitialized)
      bindString(10, clientUserData.appointedID)
      // The adapter encodes the Int counter to Long before binding.
      bindLong(11, clientUserDataAdapter.unreadCounterAdapter.encode(clientUserData.unreadCounter))
      bindString(12, clientUserData.lastActiveTime)
      bindString(13, clientUserData.state)
      // A null pinnedPosition skips the adapter and binds NULL.
      bindLong(14, clientUserData.pinnedPosition?.let { clientUserDataAdapter.pinnedPositionAdapter.encode(it) })
    }
    // Runs after the statement, so listeners of clientUserData, including the join queries that
    // also watch it, re-run against the new data.
    notifyQueries(-1080199825) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Runs the same REPLACE as insert but takes each column as its own parameter, for callers that
   * have no ClientUserData instance. The bind order is identical to insert.
   */
  public fun insertWithParameters(
    subscriptionID: String,
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    waitingNss: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    pinnedPosition: Int?,
  ) {
    driver.execute(138289823, """
    |REPLACE INTO clientUserData (
    |    subscriptionID,
    |    supportLineID,
    |    agentID,
    |    purchaseDate,
    |    expirationDate,
    |    shadowing,
    |    thirdPartyClients,
    |    waitingNss,
    |    treatmentID,
    |    treatmentInitialized,
    |    appointedID,
    |    unreadCounter,
    |    lastActiveTime,
    |    state,
    |    pinnedPosition
    |)
    |VALUES (?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?)
    """.trimMargin(), 15) {
      bindString(0, subscriptionID)
      bindString(1, supportLineID)
      bindString(2, agentID)
      bindString(3, purchaseDate)
      bindString(4, expirationDate)
      bindBoolean(5, shadowing)
      bindBoolean(6, thirdPartyClients)
      bindBoolean(7, waitingNss)
      bindString(8, treatmentID)
      bindString(9, treatmentInitialized)
      bindString(10, appointedID)
      bindLong(11, clientUserDataAdapter.unreadCounterAdapter.encode(unreadCounter))
      bindString(12, lastActiveTime)
      bindString(13, state)
      bindLong(14, pinnedPosition?.let { clientUserDataAdapter.pinnedPositionAdapter.encode(it) })
    }
    notifyQueries(138289823) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Sets or clears the appointed ID of one subscription. Null stores NULL, which the appointment
   * queries then match only through their IS branch. An unknown subscriptionID changes nothing but
   * still notifies listeners.
   */
  public fun updateAppointedID(appointedID: String?, subscriptionID: String) {
    driver.execute(129931068, """UPDATE clientUserData SET appointedID = ? WHERE subscriptionID = ?""", 2) {
      bindString(0, appointedID)
      bindString(1, subscriptionID)
    }
    notifyQueries(129931068) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Flips waitingNss for one subscription. The value is bound with bindBoolean, matching the
   * getBoolean reads at cursor index 13.
   */
  public fun updateWaitingNss(waitingNss: Boolean, subscriptionID: String) {
    driver.execute(-625700192, """UPDATE clientUserData SET waitingNss = ? WHERE subscriptionID = ?""", 2) {
      bindBoolean(0, waitingNss)
      bindString(1, subscriptionID)
    }
    notifyQueries(-625700192) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Updates four columns of one subscription in a single statement, so readers never see the
   * appointment changed without the matching treatment fields.
   */
  public fun updateAppointedAndTreatmentIDs(
    waitingNss: Boolean,
    appointedID: String?,
    treatmentID: String?,
    treatmentInitialized: String?,
    subscriptionID: String,
  ) {
    driver.execute(-682173930, """UPDATE clientUserData SET waitingNss = ?, appointedID = ?, treatmentID = ?, treatmentInitialized = ? WHERE subscriptionID = ?""", 5) {
      bindBoolean(0, waitingNss)
      bindString(1, appointedID)
      bindString(2, treatmentID)
      bindString(3, treatmentInitialized)
      bindString(4, subscriptionID)
    }
    notifyQueries(-682173930) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Stores the last active time as text. The support line listings sort on this column in
   * descending order, so the format of the value decides the order.
   */
  public fun updateLastActiveTime(lastActiveTime: String?, subscriptionID: String) {
    driver.execute(1612786568, """UPDATE clientUserData SET lastActiveTime = ? WHERE subscriptionID = ?""", 2) {
      bindString(0, lastActiveTime)
      bindString(1, subscriptionID)
    }
    notifyQueries(1612786568) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Updates the purchase and expiration dates. expirationDate is non-null here, as it is in the
   * reads, while purchaseDate accepts null.
   */
  public fun updateClientUserInformation(
    purchaseDate: String?,
    expirationDate: String,
    subscriptionID: String,
  ) {
    driver.execute(-1244028201, """UPDATE clientUserData SET purchaseDate = ?, expirationDate = ? WHERE subscriptionID = ?""", 3) {
      bindString(0, purchaseDate)
      bindString(1, expirationDate)
      bindString(2, subscriptionID)
    }
    notifyQueries(-1244028201) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Writes the shadowing flag that getAllFavorites filters on with shadowing = 1.
   */
  public fun updateFavoriteState(shadowing: Boolean, subscriptionID: String) {
    driver.execute(-216082666, """UPDATE clientUserData SET shadowing = ? WHERE subscriptionID = ?""", 2) {
      bindBoolean(0, shadowing)
      bindString(1, subscriptionID)
    }
    notifyQueries(-216082666) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Replaces the counter outright; the encoded value feeds the two SUM queries.
   */
  public fun updateUnreadCounter(unreadCounter: Int, subscriptionID: String) {
    driver.execute(-2058685938, """UPDATE clientUserData SET unreadCounter = ? WHERE subscriptionID = ?""", 2) {
      bindLong(0, clientUserDataAdapter.unreadCounterAdapter.encode(unreadCounter))
      bindString(1, subscriptionID)
    }
    notifyQueries(-2058685938) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Writes the state column. getAllBySupportLine and the joined support line queries keep only
   * 'LOCAL', and deleteAllCloud removes 'CLOUD', so the value chosen here decides which of them
   * see or remove the row.
   */
  public fun updateClientUserConnected(state: String, subscriptionID: String) {
    driver.execute(1236438900, """UPDATE clientUserData SET state = ? WHERE subscriptionID = ?""", 2) {
      bindString(0, state)
      bindString(1, subscriptionID)
    }
    notifyQueries(1236438900) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Binds the encoded position, or NULL when pinnedPosition is null, which has the same effect as
   * removePinnedPosition.
   */
  public fun setPinnedPosition(pinnedPosition: Int?, subscriptionID: String) {
    driver.execute(-1012167251, """UPDATE clientUserData SET pinnedPosition = ? WHERE subscriptionID = ?""", 2) {
      bindLong(0, pinnedPosition?.let { clientUserDataAdapter.pinnedPositionAdapter.encode(it) })
      bindString(1, subscriptionID)
    }
    notifyQueries(-1012167251) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Clears the position with a literal NULL in the SQL, so only the subscription ID is bound.
   */
  public fun removePinnedPosition(subscriptionID: String) {
    driver.execute(-877722885, """UPDATE clientUserData SET pinnedPosition = NULL WHERE subscriptionID = ?""", 1) {
      bindString(0, subscriptionID)
    }
    notifyQueries(-877722885) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Runs the same UPDATE as setPinnedPosition under its own statement identifier. Both change only
   * the matched row and leave other rows' positions as they were.
   */
  public fun updatePinnedPositionById(pinnedPosition: Int?, subscriptionID: String) {
    driver.execute(1881175666, """UPDATE clientUserData SET pinnedPosition = ? WHERE subscriptionID = ?""", 2) {
      bindLong(0, pinnedPosition?.let { clientUserDataAdapter.pinnedPositionAdapter.encode(it) })
      bindString(1, subscriptionID)
    }
    notifyQueries(1881175666) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Deletes every row; listeners are notified even if the table was already empty.
   */
  public fun deleteAll() {
    driver.execute(1982783872, """DELETE FROM clientUserData""", 0)
    notifyQueries(1982783872) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Removes all subscriptions of one agent, across every support line and state.
   */
  public fun deleteByAgentID(agentID: String) {
    driver.execute(376287016, """DELETE FROM clientUserData WHERE agentID = ?""", 1) {
      bindString(0, agentID)
    }
    notifyQueries(376287016) { emit ->
      emit("clientUserData")
    }
  }

  public fun deleteBySubscriptionID(subscriptionID: String) {
    driver.execute(-1506009680, """DELETE FROM clientUserData WHERE subscriptionID = ?""", 1) {
      bindString(0, subscriptionID)
    }
    notifyQueries(-1506009680) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Removes the rows whose state is exactly 'CLOUD'. No parameter is bound, so the count passed to
   * execute is 0.
   */
  public fun deleteAllCloud() {
    driver.execute(121961621, """DELETE FROM clientUserData WHERE state = 'CLOUD'""", 0)
    notifyQueries(121961621) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Removes every row of a support line whatever its state, unlike the readers for a line, which
   * see only LOCAL rows.
   */
  public fun deleteAllBySupportLine(supportLineID: String) {
    driver.execute(2004365804, """DELETE FROM clientUserData WHERE supportLineID = ?""", 1) {
      bindString(0, supportLineID)
    }
    notifyQueries(2004365804) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Upserts with two statements in one transaction: an UPDATE by subscriptionID, then an INSERT OR
   * IGNORE of the same values. If the row exists, the UPDATE rewrites it, and the INSERT is
   * ignored when it conflicts with a uniqueness constraint. If the row does not exist, the UPDATE
   * touches nothing and the INSERT adds it. Unlike insert, an existing row is updated in place
   * rather than deleted and inserted again.
   */
  public fun insertOrUpdate(
    supportLineID: String,
    agentID: String,
    purchaseDate: String?,
    expirationDate: String,
    shadowing: Boolean,
    thirdPartyClients: Boolean,
    waitingNss: Boolean,
    treatmentID: String?,
    treatmentInitialized: String?,
    appointedID: String?,
    unreadCounter: Int,
    lastActiveTime: String?,
    state: String,
    pinnedPosition: Int?,
    subscriptionID: String,
  ) {
    // The transaction commits both statements together, so no reader sees the state between the
    // UPDATE and the INSERT, and an exception in either rolls both back.
    transaction {
      // subscriptionID is the WHERE argument and so is bound last, at index 14. The other indices
      // are one lower than in the INSERT below.
      driver.execute(1879812108, """
          |UPDATE clientUserData
          |SET
          |    supportLineID = ?,
          |    agentID = ?,
          |    purchaseDate = ?,
          |    expirationDate = ?,
          |    shadowing = ?,
          |    thirdPartyClients = ?,
          |    waitingNss = ?,
          |    treatmentID = ?,
          |    treatmentInitialized = ?,
          |    appointedID = ?,
          |    unreadCounter = ?,
          |    lastActiveTime = ?,
          |    state = ?,
          |    pinnedPosition = ?
          |WHERE subscriptionID = ?
          """.trimMargin(), 15) {
        bindString(0, supportLineID)
        bindString(1, agentID)
        bindString(2, purchaseDate)
        bindString(3, expirationDate)
        bindBoolean(4, shadowing)
        bindBoolean(5, thirdPartyClients)
        bindBoolean(6, waitingNss)
        bindString(7, treatmentID)
        bindString(8, treatmentInitialized)
        bindString(9, appointedID)
        bindLong(10, clientUserDataAdapter.unreadCounterAdapter.encode(unreadCounter))
        bindString(11, lastActiveTime)
        bindString(12, state)
        bindLong(13, pinnedPosition?.let { clientUserDataAdapter.pinnedPositionAdapter.encode(it) })
        bindString(14, subscriptionID)
      }
      // Binds the same values in insert column order, with subscriptionID first.
      driver.execute(1879812109, """
          |INSERT OR IGNORE INTO clientUserData (
          |    subscriptionID,
          |    supportLineID,
          |    agentID,
          |    purchaseDate,
          |    expirationDate,
          |    shadowing,
          |    thirdPartyClients,
          |    waitingNss,
          |    treatmentID,
          |    treatmentInitialized,
          |    appointedID,
          |    unreadCounter,
          |    lastActiveTime,
          |    state,
          |    pinnedPosition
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
          |    ?
          |)
          """.trimMargin(), 15) {
        bindString(0, subscriptionID)
        bindString(1, supportLineID)
        bindString(2, agentID)
        bindString(3, purchaseDate)
        bindString(4, expirationDate)
        bindBoolean(5, shadowing)
        bindBoolean(6, thirdPartyClients)
        bindBoolean(7, waitingNss)
        bindString(8, treatmentID)
        bindString(9, treatmentInitialized)
        bindString(10, appointedID)
        bindLong(11, clientUserDataAdapter.unreadCounterAdapter.encode(unreadCounter))
        bindString(12, lastActiveTime)
        bindString(13, state)
        bindLong(14, pinnedPosition?.let { clientUserDataAdapter.pinnedPositionAdapter.encode(it) })
      }
    }
    // Notifies once, after the transaction block returns, rather than once per statement.
    notifyQueries(-1754466533) { emit ->
      emit("clientUserData")
    }
  }

  /**
   * Backs getPinnedPosition. It keeps subscriptionID to bind on each execution, so every re-run
   * after a change to clientUserData reads the same subscription.
   */
  private inner class GetPinnedPositionQuery<out T : Any>(
    public val subscriptionID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers with the driver under the table name that every write in this class emits, which
     * is how notifyQueries reaches this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    /**
     * Binds the one parameter at index 0 each time execute runs, using the stored argument.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-72014431, """SELECT pinnedPosition FROM clientUserData WHERE subscriptionID = ?""", mapper, 1) {
      bindString(0, subscriptionID)
    }

    override fun toString(): String = "ClientUserData.sq:getPinnedPosition"
  }

  /**
   * Holds subscriptionID for queryForId. Execution selects all columns of the matching row, in the
   * order the queryForId mapper reads them.
   */
  private inner class QueryForIdQuery<out T : Any>(
    public val subscriptionID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-618650734, """SELECT * FROM clientUserData WHERE subscriptionID = ?""", mapper, 1) {
      bindString(0, subscriptionID)
    }

    override fun toString(): String = "ClientUserData.sq:queryForId"
  }

  /**
   * Backs getAllBySupportLine. The 'LOCAL' state is fixed in the SQL, so only supportLineID is
   * bound.
   */
  private inner class GetAllBySupportLineQuery<out T : Any>(
    public val supportLineID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1824660501, """SELECT * FROM clientUserData WHERE supportLineID = ? AND state = 'LOCAL'""", mapper, 1) {
      bindString(0, supportLineID)
    }

    override fun toString(): String = "ClientUserData.sq:getAllBySupportLine"
  }

  /**
   * Backs getPaginationForTicket. limit is stored once but bound twice, since it is both the LIMIT
   * value and the factor in the OFFSET.
   */
  private inner class GetPaginationForTicketQuery<out T : Any>(
    public val `value`: String,
    public val supportLine: String,
    public val limit: Long,
    public val n: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on all four joined tables, so changes to agentData, counterpartData or
     * counterpartDetailData also re-run the search, not only writes from this class.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", "agentData", "counterpartData", "counterpartDetailData",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", "agentData", "counterpartData", "counterpartDetailData",
          listener = listener)
    }

    /**
     * The search text is matched against surname, name, lastName, email, login, shortName and vat
     * joined with spaces. Each part is wrapped in COALESCE because concatenating a NULL yields
     * NULL in SQL, which would lose the whole text for one missing field. ?||'' turns the bound
     * value into text. The inner joins drop rows whose agent or counterpart records are absent.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(384541243, """
    |SELECT cud.*, ad.id, ad.surname || ' ' || ad.name || ' ' || ad.lastName AS fullName, ad.counterpartID
    |FROM clientUserData AS cud
    |JOIN agentData AS ad ON cud.agentID = ad.id
    |JOIN counterpartData AS cd ON cd.id=ad.counterpartID
    |JOIN counterpartDetailData AS cdd ON cdd.id=ad.counterpartID
    |WHERE CONTAINS_CASE_INSENSITIVE(COALESCE(ad.surname,'') || ' ' || COALESCE(ad.name,'') || ' ' || COALESCE(ad.lastName,'') || ' ' || COALESCE(ad.email,'') || ' ' || COALESCE(ad.login,'') || ' ' || COALESCE(cd.shortName,'') || ' ' || COALESCE(cdd.vat,''), ?||'')
    |AND cud.supportLineID = ?
    |AND cud.state = 'LOCAL'
    |ORDER BY fullName COLLATE NOCASE_UTF8
    |LIMIT ? OFFSET (?-1)*?
    """.trimMargin(), mapper, 5) {
      // Indices follow the placeholder order in the SQL: search text, support line, the LIMIT,
      // then the page number and limit that form OFFSET (n-1)*limit.
      bindString(0, value)
      bindString(1, supportLine)
      bindLong(2, limit)
      bindLong(3, n)
      bindLong(4, limit)
    }

    override fun toString(): String = "ClientUserData.sq:getPaginationForTicket"
  }

  /**
   * Backs getPaginationBySupportLine. It joins only agentData, so it listens on two tables and
   * needs no counterpart rows to return a subscription.
   */
  private inner class GetPaginationBySupportLineQuery<out T : Any>(
    public val supportLine: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", "agentData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", "agentData", listener = listener)
    }

    /**
     * Orders by lastActiveTime descending, then by fullName descending for ties. SQLite sorts NULL
     * below any value, so rows without a lastActiveTime come last.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-563168878, """
    |SELECT cud.*, ad.id, ad.surname || ' ' || ad.name || ' ' || ad.lastName AS fullName, ad.counterpartID
    |FROM clientUserData AS cud
    |JOIN agentData AS ad ON cud.agentID = ad.id
    |WHERE cud.supportLineID = ? AND cud.state = 'LOCAL'
    |ORDER BY cud.lastActiveTime DESC, fullName COLLATE NOCASE_UTF8 DESC
    """.trimMargin(), mapper, 1) {
      bindString(0, supportLine)
    }

    override fun toString(): String = "ClientUserData.sq:getPaginationBySupportLine"
  }

  /**
   * Backs getSearchBySupportLine with the same four stored arguments, and the same double binding
   * of limit, as the ticket query.
   */
  private inner class GetSearchBySupportLineQuery<out T : Any>(
    public val `value`: String,
    public val supportLineID: String,
    public val limit: Long,
    public val n: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Watches the same four tables as the ticket query, since the SELECT reads columns from each
     * of them.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", "agentData", "counterpartData", "counterpartDetailData",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", "agentData", "counterpartData", "counterpartDetailData",
          listener = listener)
    }

    /**
     * Shares the WHERE clause and paging of the ticket query but orders by recent activity, and
     * also selects the counterpart ids, shortName and vat.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2019093948, """
    |SELECT cud.*, ad.id, ad.counterpartID, ad.surname || ' ' || ad.name || ' ' || ad.lastName AS fullName, cd.id, cd.shortName, cdd.id, cdd.vat
    |FROM clientUserData AS cud
    |JOIN agentData AS ad ON cud.agentID = ad.id
    |JOIN counterpartData AS cd ON cd.id = ad.counterpartID
    |JOIN counterpartDetailData AS cdd ON cdd.id = ad.counterpartID
    |WHERE CONTAINS_CASE_INSENSITIVE(COALESCE(ad.surname,'') || ' ' || COALESCE(ad.name,'') || ' ' || COALESCE(ad.lastName,'') || ' ' || COALESCE(ad.email,'') || ' ' || COALESCE(ad.login,'') || ' ' || COALESCE(cd.shortName,'') || ' ' || COALESCE(cdd.vat,''), ?||'')
    |AND cud.supportLineID = ?
    |AND cud.state = 'LOCAL'
    |ORDER BY cud.lastActiveTime DESC, fullName COLLATE NOCASE_UTF8 DESC
    |LIMIT ? OFFSET (?-1)*?
    """.trimMargin(), mapper, 5) {
      bindString(0, value)
      bindString(1, supportLineID)
      bindLong(2, limit)
      bindLong(3, n)
      bindLong(4, limit)
    }

    override fun toString(): String = "ClientUserData.sq:getSearchBySupportLine"
  }

  /**
   * Backs getAllWithAppointmentsCount. appointedID may be null, and its value decides the SQL text
   * at each execution.
   */
  private inner class GetAllWithAppointmentsCountQuery<out T : Any>(
    public val appointedID: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    /**
     * The SQL text changes with appointedID because = NULL is never true in SQL while IS NULL is.
     * With appointedID null, the statement reads appointedID IS ?, and binding null there matches
     * NULL rows. The identifier passed is null because the text is not fixed, so the driver is
     * given no single key to cache one statement under.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """SELECT COUNT(*) FROM clientUserData WHERE appointedID """ +
        (if (appointedID == null) "IS" else "=") + """ ? AND treatmentID <> ''""", mapper, 1) {
      // The same bind serves both branches; bindString with null binds SQL NULL.
      bindString(0, appointedID)
    }

    override fun toString(): String = "ClientUserData.sq:getAllWithAppointmentsCount"
  }

  /**
   * Backs getAllWithAppointmentsByIDs. Besides the IS/= switch, its SQL varies with the size of
   * the collection.
   */
  private inner class GetAllWithAppointmentsByIDsQuery<out T : Any>(
    public val appointedID: String?,
    public val treatmentID: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments builds the parenthesized placeholder list with one ? per element, so for
      // two IDs the clause becomes IN (?, ?).
      val treatmentIDIndexes = createArguments(count = treatmentID.size)
      // The parameter count is 1 + size because appointedID takes slot 0; three IDs give four
      // parameters.
      return driver.executeQuery(null,
          """SELECT * FROM clientUserData WHERE appointedID """ +
          (if (appointedID == null) "IS" else "=") + """ ? AND treatmentID IN $treatmentIDIndexes""",
          mapper, 1 + treatmentID.size) {
        bindString(0, appointedID)
        // Elements are bound from index 1 in iteration order, so index + 1 lines each one up with
        // its placeholder after appointedID.
        treatmentID.forEachIndexed { index, treatmentID_ ->
          bindString(index + 1, treatmentID_)
        }
      }
    }

    override fun toString(): String = "ClientUserData.sq:getAllWithAppointmentsByIDs"
  }

  /**
   * Backs getAllWithAppointments. It has the same SQL shape as the count query but selects whole
   * rows.
   */
  private inner class GetAllWithAppointmentsQuery<out T : Any>(
    public val appointedID: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """SELECT * FROM clientUserData WHERE appointedID """ +
        (if (appointedID == null) "IS" else "=") + """ ? AND treatmentID <> ''""", mapper, 1) {
      bindString(0, appointedID)
    }

    override fun toString(): String = "ClientUserData.sq:getAllWithAppointments"
  }

  /**
   * Backs getLinesByAgentId with a fixed statement, so, unlike the appointedID queries, it passes
   * a statement identifier.
   */
  private inner class GetLinesByAgentIdQuery<out T : Any>(
    public val agentID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-266496278, """SELECT * FROM clientUserData WHERE agentID = ?""", mapper, 1) {
      bindString(0, agentID)
    }

    override fun toString(): String = "ClientUserData.sq:getLinesByAgentId"
  }

  /**
   * Backs getWorkByAppointedAgentLineIds. Only the appointedID comparison switches between IS and
   * =; agentID and supportLineID are always compared with =.
   */
  private inner class GetWorkByAppointedAgentLineIdsQuery<out T : Any>(
    public val appointedID: String?,
    public val agentID: String,
    public val supportLineID: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("clientUserData", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("clientUserData", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """SELECT * FROM clientUserData WHERE appointedID """ +
        (if (appointedID == null) "IS" else "=") + """ ? AND agentID = ? AND supportLineID = ?""",
        mapper, 3) {
      // appointedID binds at index 0, ahead of agentID and supportLineID, matching the placeholder
      // order in the SQL.
      bindString(0, appointedID)
      bindString(1, agentID)
      bindString(2, supportLineID)
    }

    override fun toString(): String = "ClientUserData.sq:getWorkByAppointedAgentLineIds"
  }
}
