/*
 * Shared fields of a file transfer record: IDs, the upload time as text and as milliseconds, file
 * details and preview data. The conference model sets isNull true only in its placeholder.
 */
package com.fenteno.desktop.core.data.services.database.interfaces

interface IFileTransferData {

    var isNull: Boolean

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

}
