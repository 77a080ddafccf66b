/*
 * Describes a message item with a downloadable file: it has a fixed name, size and source, and
 * mutable progress, status and existence fields.
 */
package com.fenteno.desktop.chat.core.messages.interfaces

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.SourceType

interface IDownloadable {
    var fileProcessStatus: FileProcessStatus
    var fileProcessPercentage: Int
    val fileName: String
    val fileSize: Long
    var fileStatus: ChatFileStatus
    var fileIsExist: Boolean

    /**
     * The nullable source is paired with downloadSourceType below.
     */
    val downloadSource: String?
    val downloadSourceType: SourceType
}
