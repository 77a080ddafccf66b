/*
 * Adds the conference ID to a file transfer, passing the transfer data and the download settings
 * unchanged to FileTransferEntity.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.services.database.interfaces.IConferenceFileTransferData

class ConferenceFileTransferEntity(
    conferenceFileTransferData: IConferenceFileTransferData,
    fileExists: Boolean,
    autoDownloadFileSize: Int,
    isAutoDownloadEnabled: Boolean
) : FileTransferEntity(
    conferenceFileTransferData,
    fileExists,
    autoDownloadFileSize,
    isAutoDownloadEnabled
) {
    /**
     * Read once, at construction, from the transfer data.
     */
    val conferenceId: String =  conferenceFileTransferData.conferenceID
}
