/*
 * Extends FileTransferEntity for support-line transfers. It passes the data, file-existence flag
 * and auto-download settings to the parent unchanged, and adds the owner user id and support-line
 * id.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.services.database.interfaces.ISupportLineFileTransferData

class SupportLineFileTransferEntity(
    supportLineFileTransferData: ISupportLineFileTransferData,
    fileExists: Boolean,
    autoDownloadFileSize: Int,
    isAutoDownloadEnabled: Boolean
) : FileTransferEntity(supportLineFileTransferData, fileExists, autoDownloadFileSize, isAutoDownloadEnabled) {
    val ownerUserId: String = supportLineFileTransferData.ownerUserID
    val supportLineId: String = supportLineFileTransferData.supportLineID
}
