/*
 * Holds one peer-to-peer file transfer record as an immutable value: sender and recipient agent
 * IDs, file metadata, and nullable preview, URL and chat fields.
 */
package com.fenteno.db.data

/**
 * Data-class equality and copy cover all sixteen properties.
 */
public data class P2pFileTransferData(
  public val fileTransferID: String,
  public val authorAgentID: String,
  public val recipientAgentID: String,
  public val uploadedAt: String?,
  public val uploadedAtInMillis: Long,
  public val fileName: String,
  public val fileSize: String,
  public val fileChecksumMD5: String,
  public val fileID: String?,
  public val fileStatus: String,
  public val previewFile: String?,
  public val previewChecksumMD5: String?,
  public val previewFileHigh: String?,
  public val previewSizes: String?,
  public val fileUrl: String?,
  public val ownerChatId: String?,
)
