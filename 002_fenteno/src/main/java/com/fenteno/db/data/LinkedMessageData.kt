/*
 * Holds one message record as an immutable value; its nested Adapter carries the SQLDelight column
 * adapter for the messageType field.
 */
package com.fenteno.db.data

import app.cash.sqldelight.ColumnAdapter

public data class LinkedMessageData(
  val linkId: String,
  val messageId: String,
  val chatId: String,
  val chatType: String,
  public val action: String,
  public val messageType: Int,
  val authorId: String,
  public val text: String,
  val replyCoords: String,
  val state: String,
  val messageTime: String,
  public val messageTimeMillis: Long,
  val lastUpdateTime: String?,
  val derivativeMessageId: String,
  val fileTransferId: String?
) {
  /**
   * The ColumnAdapter<Int, Long> encodes messageType into a Long database column and decodes
   * stored Longs back to the Int property.
   */
  public class Adapter(
    public val messageTypeAdapter: ColumnAdapter<Int, Long>
  )
}
