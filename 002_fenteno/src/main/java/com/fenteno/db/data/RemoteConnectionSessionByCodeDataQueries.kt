/*
 * Reads and writes rows of the remoteConnectionSessionByCodeData table through a SQLDelight
 * driver, turning each row into RemoteConnectionSessionByCodeData objects. On write, the adapter
 * encodes the timestamp, duration and file size and count values into SQL longs, and on read it
 * decodes them back. Every write method then notifies listeners registered under the table name,
 * so any live Query from getAll runs again. Rows are identified by hostUserId. insertOrUpdate runs
 * an update and then an insert-or-ignore inside a single transaction.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The adapter supplies the column converters for createdAt, duration, the four file counters and
 * sizes, and modifiedAt, and both the read and write paths use it.
 */
class RemoteConnectionSessionByCodeDataQueries(
  driver: SqlDriver,
  private val remoteConnectionSessionByCodeDataAdapter: RemoteConnectionSessionByCodeData.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads each column by position 0 to 13, so the table's column order must match the mapper's
   * parameter order. The !! asserts that every column except customName (2) and wallpaper (13) is
   * non-null. The table name in the array is the key that later notifyQueries calls use to re-run
   * this query.
   */
  public fun <T : Any> getAll(mapper: (
    channel: String,
    createdAt: Long,
    customName: String?,
    duration: Int,
    fileDownloadSize: Long,
    fileDownloadCount: Int,
    fileUploadCount: Int,
    fileUploadSize: Long,
    hostUserId: String,
    isAvailable: Boolean,
    machineHumanId: String,
    modifiedAt: Long,
    result: String,
    wallpaper: ByteArray?,
  ) -> T): Query<T> = Query(1_095_624_337, arrayOf("remoteConnectionSessionByCodeData"), driver,
      "RemoteConnectionSessionByCodeData.sq", "getAll",
      "SELECT * FROM remoteConnectionSessionByCodeData") { cursor ->
    mapper(
      cursor.getString(0)!!,
      remoteConnectionSessionByCodeDataAdapter.createdAtAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2),
      remoteConnectionSessionByCodeDataAdapter.durationAdapter.decode(cursor.getLong(3)!!),
      remoteConnectionSessionByCodeDataAdapter.fileDownloadSizeAdapter.decode(cursor.getLong(4)!!),
      remoteConnectionSessionByCodeDataAdapter.fileDownloadCountAdapter.decode(cursor.getLong(5)!!),
      remoteConnectionSessionByCodeDataAdapter.fileUploadCountAdapter.decode(cursor.getLong(6)!!),
      remoteConnectionSessionByCodeDataAdapter.fileUploadSizeAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8)!!,
      cursor.getBoolean(9)!!,
      cursor.getString(10)!!,
      remoteConnectionSessionByCodeDataAdapter.modifiedAtAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      cursor.getBytes(13)
    )
  }

  /**
   * This overload passes every decoded column straight into the RemoteConnectionSessionByCodeData
   * constructor, keeping the same order.
   */
  public fun getAll(): Query<RemoteConnectionSessionByCodeData> = getAll { channel, createdAt,
      customName, duration, fileDownloadSize, fileDownloadCount, fileUploadCount, fileUploadSize,
      hostUserId, isAvailable, machineHumanId, modifiedAt, result, wallpaper ->
    RemoteConnectionSessionByCodeData(
      channel,
      createdAt,
      customName,
      duration,
      fileDownloadSize,
      fileDownloadCount,
      fileUploadCount,
      fileUploadSize,
      hostUserId,
      isAvailable,
      machineHumanId,
      modifiedAt,
      result,
      wallpaper
    )
  }

  /**
   * INSERT OR IGNORE makes SQLite skip a row that breaks a table constraint without raising an
   * error, so an existing conflicting row is kept unchanged.
   */
  public fun insert(
    channel: String,
    createdAt: Long,
    customName: String?,
    duration: Int,
    fileDownloadSize: Long,
    fileDownloadCount: Int,
    fileUploadCount: Int,
    fileUploadSize: Long,
    hostUserId: String,
    isAvailable: Boolean,
    machineHumanId: String,
    modifiedAt: Long,
    result: String,
    wallpaper: ByteArray?,
  ) {
    // The parameter count of 14 must equal both the number of placeholders and the bind indexes 0
    // to 13 below. Adding a column means updating all three together.
    driver.execute(1_161_199_327,
        """
        |INSERT OR IGNORE INTO remoteConnectionSessionByCodeData (
        |    channel,
        |    createdAt,
        |    customName,
        |    duration,
        |    fileDownloadSize,
        |    fileDownloadCount,
        |    fileUploadCount,
        |    fileUploadSize,
        |    hostUserId,
        |    isAvailable,
        |    machineHumanId,
        |    modifiedAt,
        |    result,
        |    wallpaper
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
        |    ?
        |)
        """.trimMargin(), 14) {
          bindString(0, channel)
          // Each encode here must mirror the decode in getAll for the same column, or values will
          // not round-trip correctly.
          bindLong(1, remoteConnectionSessionByCodeDataAdapter.createdAtAdapter.encode(createdAt))
          bindString(2, customName)
          bindLong(3, remoteConnectionSessionByCodeDataAdapter.durationAdapter.encode(duration))
          bindLong(4,
              remoteConnectionSessionByCodeDataAdapter.fileDownloadSizeAdapter.encode(fileDownloadSize))
          bindLong(5,
              remoteConnectionSessionByCodeDataAdapter.fileDownloadCountAdapter.encode(fileDownloadCount))
          bindLong(6,
              remoteConnectionSessionByCodeDataAdapter.fileUploadCountAdapter.encode(fileUploadCount))
          bindLong(7,
              remoteConnectionSessionByCodeDataAdapter.fileUploadSizeAdapter.encode(fileUploadSize))
          bindString(8, hostUserId)
          // bindBoolean lets the driver store the flag, and getAll reads it back with getBoolean
          // at the same index.
          bindBoolean(9, isAvailable)
          bindString(10, machineHumanId)
          bindLong(11, remoteConnectionSessionByCodeDataAdapter.modifiedAtAdapter.encode(modifiedAt))
          bindString(12, result)
          // A null wallpaper is stored as SQL NULL, which getAll returns as a null ByteArray.
          bindBytes(13, wallpaper)
        }
    // This call notifies listeners only after the statement has run, so observers of getAll
    // re-query and see the new row.
    notifyQueries(1_161_199_327) { emit -> emit("remoteConnectionSessionByCodeData") }
  }

  /**
   * Changes every row whose hostUserId matches. If no row matches, nothing changes and no error is
   * raised. Passing null clears the stored image.
   */
  public fun updateWallpaper(wallpaper: ByteArray?, hostUserId: String) {
    driver.execute(-1_282_058_797,
        """
        |UPDATE remoteConnectionSessionByCodeData
        |SET wallpaper = ?
        |WHERE hostUserId = ?
        """.trimMargin(), 2) {
          bindBytes(0, wallpaper)
          bindString(1, hostUserId)
        }
    notifyQueries(-1_282_058_797) { emit -> emit("remoteConnectionSessionByCodeData") }
  }

  /**
   * Takes no parameters and no binder, and removes every row in the table.
   */
  public fun deletAll() {
    driver.execute(-501_049_363, """DELETE FROM remoteConnectionSessionByCodeData""", 0)
    notifyQueries(-501_049_363) { emit -> emit("remoteConnectionSessionByCodeData") }
  }

  /**
   * Deletes every row with the given hostUserId. An unknown id deletes nothing.
   */
  public fun deleteById(hostUserId: String) {
    driver.execute(-440_090_301,
        """DELETE FROM remoteConnectionSessionByCodeData WHERE hostUserId = ?""", 1) {
          bindString(0, hostUserId)
        }
    notifyQueries(-440_090_301) { emit -> emit("remoteConnectionSessionByCodeData") }
  }

  /**
   * Only customName is written, so the other columns, including wallpaper, stay as they are.
   * Passing null clears the name.
   */
  public fun editCustomName(customName: String?, hostUserId: String) {
    driver.execute(975_656_300,
        """
        |UPDATE remoteConnectionSessionByCodeData
        |SET customName =?
        |WHERE hostUserId = ?
        """.trimMargin(), 2) {
          bindString(0, customName)
          bindString(1, hostUserId)
        }
    notifyQueries(975_656_300) { emit -> emit("remoteConnectionSessionByCodeData") }
  }

  /**
   * Takes no wallpaper, so the update leaves an existing wallpaper alone and the insert does not
   * set one. Example: if a row for host "h1" exists, the UPDATE rewrites its fields. The INSERT OR
   * IGNORE that follows adds a row only when no table constraint rejects it, so whether a second
   * "h1" row appears depends on the table's key.
   */
  public fun insertOrUpdate(
    channel: String,
    createdAt: Long,
    customName: String?,
    duration: Int,
    fileDownloadSize: Long,
    fileDownloadCount: Int,
    fileUploadCount: Int,
    fileUploadSize: Long,
    hostUserId: String,
    isAvailable: Boolean,
    machineHumanId: String,
    modifiedAt: Long,
    result: String,
  ) {
    // Both statements run in one transaction, so a failure in either rolls back both, and readers
    // never see the update without the insert.
    transaction {
      driver.execute(-1_195_661_956,
          """
          |UPDATE remoteConnectionSessionByCodeData
          |SET
          |    channel = ?,
          |    createdAt = ?,
          |    customName = ?,
          |    duration = ?,
          |    fileDownloadSize = ?,
          |    fileDownloadCount = ?,
          |    fileUploadCount = ?,
          |    fileUploadSize = ?,
          |    hostUserId = ?,
          |    isAvailable = ?,
          |    machineHumanId = ?,
          |    modifiedAt = ?,
          |    result = ?
          |WHERE hostUserId = ?
          """.trimMargin(), 14) {
            // Bind indexes 0 to 12 follow the SET list in order, using the same encoders as
            // insert.
            bindString(0, channel)
            bindLong(1,
                remoteConnectionSessionByCodeDataAdapter.createdAtAdapter.encode(createdAt))
            bindString(2, customName)
            bindLong(3,
                remoteConnectionSessionByCodeDataAdapter.durationAdapter.encode(duration))
            bindLong(4,
                remoteConnectionSessionByCodeDataAdapter.fileDownloadSizeAdapter.encode(fileDownloadSize))
            bindLong(5,
                remoteConnectionSessionByCodeDataAdapter.fileDownloadCountAdapter.encode(fileDownloadCount))
            bindLong(6,
                remoteConnectionSessionByCodeDataAdapter.fileUploadCountAdapter.encode(fileUploadCount))
            bindLong(7,
                remoteConnectionSessionByCodeDataAdapter.fileUploadSizeAdapter.encode(fileUploadSize))
            // This sets hostUserId to the same value the WHERE clause matches, so the key of the
            // matched row does not change.
            bindString(8, hostUserId)
            bindBoolean(9, isAvailable)
            bindString(10, machineHumanId)
            bindLong(11,
                remoteConnectionSessionByCodeDataAdapter.modifiedAtAdapter.encode(modifiedAt))
            bindString(12, result)
            // Index 13 is the WHERE placeholder and picks which rows the update touches.
            bindString(13, hostUserId)
          }
      // There are 13 parameters here rather than 14 because wallpaper is left out of the column
      // list.
      driver.execute(-1_195_661_955,
          """
          |INSERT OR IGNORE INTO remoteConnectionSessionByCodeData (
          |    channel,
          |    createdAt,
          |    customName,
          |    duration,
          |    fileDownloadSize,
          |    fileDownloadCount,
          |    fileUploadCount,
          |    fileUploadSize,
          |    hostUserId,
          |    isAvailable,
          |    machineHumanId,
          |    modifiedAt,
          |    result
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
          |    ?
          |)
          """.trimMargin(), 13) {
            bindString(0, channel)
            bindLong(1,
                remoteConnectionSessionByCodeDataAdapter.createdAtAdapter.encode(createdAt))
            bindString(2, customName)
            bindLong(3,
                remoteConnectionSessionByCodeDataAdapter.durationAdapter.encode(duration))
            bindLong(4,
                remoteConnectionSessionByCodeDataAdapter.fileDownloadSizeAdapter.encode(fileDownloadSize))
            bindLong(5,
                remoteConnectionSessionByCodeDataAdapter.fileDownloadCountAdapter.encode(fileDownloadCount))
            bindLong(6,
                remoteConnectionSessionByCodeDataAdapter.fileUploadCountAdapter.encode(fileUploadCount))
            bindLong(7,
                remoteConnectionSessionByCodeDataAdapter.fileUploadSizeAdapter.encode(fileUploadSize))
            bindString(8, hostUserId)
            bindBoolean(9, isAvailable)
            bindString(10, machineHumanId)
            bindLong(11,
                remoteConnectionSessionByCodeDataAdapter.modifiedAtAdapter.encode(modifiedAt))
            bindString(12, result)
          }
    }
    // This runs after the transaction block returns, so listeners are notified once, after both
    // statements have committed.
    notifyQueries(-1_176_661_877) { emit -> emit("remoteConnectionSessionByCodeData") }
  }
}
