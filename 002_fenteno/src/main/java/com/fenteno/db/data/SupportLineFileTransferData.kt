/*
 * Holds one support-line file transfer as an immutable record: ids, upload time as both text and
 * milliseconds, size as a string, MD5 checksums, status, and optional preview, URL and chat data.
 */
package com.fenteno.db.data

data class SupportLineFileTransferData(
    val fileTransferID: String,
    val ownerUserID: String,
    val supportLineID: String,
    val authorAgentID: String,
    val uploadedAt: String?,
    val uploadedAtInMillis: Long,
    val fileName: String,
    val fileSize: String,
    val fileChecksumMD5: String,
    val fileID: String?,
    val fileStatus: String,
    val previewFile: String?,
    val previewChecksumMD5: String?,
    val previewFileHigh: String?,
    val previewSizes: String?,
    val fileUrl: String?,
    val ownerChatId: String?
)
