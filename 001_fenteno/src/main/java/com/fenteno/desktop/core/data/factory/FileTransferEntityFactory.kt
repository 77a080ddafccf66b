/*
 * Builds a file transfer entity from a stored peer-to-peer file record plus three values supplied
 * by the caller: whether the file is already present, the auto-download size limit and the
 * auto-download switch. The record's upload time is parsed and its status code is mapped to a
 * ChatFileStatus. The remaining fields, including checksums and preview data, are copied as they
 * are.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.services.database.models.data.P2PFileTransferDataModel
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class FileTransferEntityFactory @Inject constructor() {

	/**
	 * fileExists, autoDownloadFileSize and autoDownloadEnabled are never read from the record, so
	 * the caller decides them, and they are stored on the entity unchanged.
	 */
	fun createFileTransferEntity(
			fileTransferData: P2PFileTransferDataModel,
			fileExists: Boolean,
			autoDownloadFileSize: Int,
			autoDownloadEnabled: Boolean
	): FileTransferEntity {
		// uploadedAt must match the six-digit fraction pattern with an offset. fileSize is widened
		// to Long, and isNull is taken from the model's isNull flag.
		return FileTransferEntity(
				id = fileTransferData.fileTransferID,
				sourceAgentId = fileTransferData.authorAgentID,
				uploadedAt = fileTransferData.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
				fileName = fileTransferData.fileName,
				fileSizeInBytes = fileTransferData.fileSize.toLong(),
				fileChecksumMD5 = fileTransferData.fileChecksumMD5,
				fileId = fileTransferData.fileID,
				fileUrl = fileTransferData.fileUrl,
				fileStatus = ChatFileStatus.getInstanceByValue(fileTransferData.fileStatus),
				previewFile = fileTransferData.previewFile,
				previewFileHigh = fileTransferData.previewFileHigh,
				previewChecksumMD5 = fileTransferData.previewChecksumMD5,
				previewSizes = fileTransferData.previewSizes,
				isNull = fileTransferData.isNull,
				fileExist = fileExists,
				autoDownloadFileSize = autoDownloadFileSize,
				isAutoDownloadEnabled = autoDownloadEnabled
		)
	}
}
