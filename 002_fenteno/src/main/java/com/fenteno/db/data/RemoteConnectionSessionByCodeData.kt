/*
 * Holds one row's fields, with nullable name and wallpaper bytes, plus a set of SQLDelight column
 * adapters for its numeric columns.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

/**
 * Generated equals and hashCode compare wallpaper by array reference, not by its bytes.
 */
data class RemoteConnectionSessionByCodeData(
  val channel: String,
  val createdAt: Long,
  val customName: String?,
  val duration: Int,
  val fileDownloadSize: Long,
  val fileDownloadCount: Int,
  val fileUploadCount: Int,
  val fileUploadSize: Long,
  val hostUserId: String,
  val isAvailable: Boolean,
  val machineHumanId: String,
  val modifiedAt: Long,
  val result: String,
  val wallpaper: ByteArray?,
) {
  /**
   * Only numeric fields get adapters; Int ones such as duration are stored as Long.
   */
  class Adapter(
    val createdAtAdapter: ColumnAdapter<Long, Long>,
    val durationAdapter: ColumnAdapter<Int, Long>,
    val fileDownloadSizeAdapter: ColumnAdapter<Long, Long>,
    val fileDownloadCountAdapter: ColumnAdapter<Int, Long>,
    val fileUploadCountAdapter: ColumnAdapter<Int, Long>,
    val fileUploadSizeAdapter: ColumnAdapter<Long, Long>,
    val modifiedAtAdapter: ColumnAdapter<Long, Long>,
  )
}
