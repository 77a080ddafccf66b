/*
 * Declares the file-transfer operations for ticket attachments. These cover starting and
 * cancelling loads one at a time or as a list, registering progress listeners, tracking and
 * resetting failed tasks, reading, updating or deleting stored records by key, and copying a file
 * to the buffer. Only deleteFile is a suspend function; every other member is plain.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets

import com.fenteno.desktop.app.entities.tickets.TicketFileEntity
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener

interface ITicketFilesInteractor {

    fun checkAndWork()

    fun onDestroy()

    fun startLoadFile(ticketFileData: LoadTicketFileData)

    fun cancelLoadFile(ticketFileData: LoadTicketFileData)

    fun isDownloadFailedWriteToPath(fileId: String): Boolean

    fun resetAllFailedTasks()

    /**
     * Subscription is paired with unsubscribeToProgress and takes the same
     * TicketFileProgressListener type.
     */
    fun subscribeToProgress(listener: TicketFileProgressListener)

    fun unsubscribeToProgress(listener: TicketFileProgressListener)

    fun getFileByKey(key: String): TicketFileEntity?

    fun deleteFileFromDb(key: String)

    /**
     * The only suspend member, and it takes the file's full description (hash, name, size, URL)
     * rather than just a key.
     */
    suspend fun deleteFile(ticketId: String,
                   fileId: String,
                   ticketTransactionId: String,
                   authorId: String,
                   hash: String,
                   fileName: String,
                   fileSize: Long,
                   fileUrl: String)

    fun updateFilePath(key: String, newFilePath: String)

    fun cancelLoadFilesList(list: List<LoadTicketFileData>)

    fun copySelectedFileToBuffer(path: String)

}
