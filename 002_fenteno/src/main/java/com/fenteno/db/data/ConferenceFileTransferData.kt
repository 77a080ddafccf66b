/*
 * Immutable value for one conference file transfer; the upload time is kept both as milliseconds
 * and as optional text.
 */
package com.fenteno.db.data

/**
 * File size is held as text, while the preview fields, file ID, URL and owner chat may be null.
 */
data class ConferenceFileTransferData(
    val fileTransferID : String,
    val conferenceID : String,
    val authorAgentID : String,
    val uploadedAtInMillis : Long,
    val uploadedAt : String?,
    val fileName : String,
    val fileSize : String,
    val fileChecksumMD5 : String,
    val fileID : String?,
    val fileStatus : String,
    val previewFile : String?,
    val previewChecksumMD5 : String?,
    val previewFileHigh : String?,
    val previewSizes : String?,
    val fileUrl : String?,
    val ownerChatId : String?,
)
