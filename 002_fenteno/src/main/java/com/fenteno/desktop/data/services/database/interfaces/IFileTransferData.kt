/*
 * Declares the mutable fields shared by conference, support-line and P2P file-transfer records,
 * keeping the upload time both as text and as epoch milliseconds, plus an isNull flag.
 */
package com.fenteno.desktop.data.services.database.interfaces

interface IFileTransferData {
    var fileTransferID: String
    var authorAgentID: String
    var uploadedAt: String?
    var uploadedAtInMillis: Long
    var fileName: String
    var fileSize: String
    var fileChecksumMD5: String
    var fileID: String?
    var fileUrl: String?
    var fileStatus: String
    var previewFile: String?
    var previewChecksumMD5: String?
    var previewFileHigh: String?
    var previewSizes: String?

    var isNull: Boolean
}
