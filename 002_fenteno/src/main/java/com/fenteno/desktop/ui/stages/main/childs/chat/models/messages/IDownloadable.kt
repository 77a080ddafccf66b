/*
 * Contract for models with a downloadable file: a mutable process status and percentage, file
 * metadata, and a nullable source with its source type.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.DownloadFileService

interface IDownloadable {

    var fileProcessStatus: FileProcessStatus

    var fileProcessPercentage: Int

    val fileName: String

    val fileSize: Long

    var fileStatus: ChatFileStatus

    var fileIsExist: Boolean

    fun getDownloadSource(): String?

    val downloadSourceType: DownloadFileService.SourceType
}
