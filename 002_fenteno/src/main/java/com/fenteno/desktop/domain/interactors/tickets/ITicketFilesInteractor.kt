/*
 * Declares the file-transfer side of tickets. It queues and cancels loads described by
 * LoadTicketFileData, reports progress to registered listeners and tracks failures by file ID. It
 * also manages stored file records addressed by a string key.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.tickets.TicketFileEntity
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel

interface ITicketFilesInteractor {

    /**
     * Neither lifecycle method takes arguments or returns a result.
     */
    fun checkAndWork()

    fun onDestroy()
//--------------------------------------------

    /** Добавит в очередь загрузки. */
    fun startLoadFile(ticketFileData: LoadTicketFileData)

    /** Точка управления. */
    fun cancelLoadFile(ticketFileData: LoadTicketFileData)

    /**
     * Failure is queried by file ID, while stored records below use a separate string key.
     */
    fun isDownloadFailedWriteToPath(fileId: String): Boolean

    fun resetAllFailedTasks()

    /** В случае уже имеющегося слушателя - ничего не произойдёт. */
    fun subscribeToProgress(listener: TicketFileProgressListener)

    /**
     * Pairs with subscribeToProgress; the same listener instance is passed to both.
     */
    fun unsubscribeToProgress(listener: TicketFileProgressListener)
//--------------------------------------------

    fun getFileByKey(key: String): TicketFileEntity?

    /** Внутренняя точка. Удалит запись об ошибке в будущем. */
    fun deleteFileFromDb(key: String)

    /**
     * The only suspend member here; it takes the file's full metadata rather than the record key.
     */
    suspend fun deleteFile(ticketId: String, fileId: String, ticketTransactionId: String, authorId: String,
                           hash: String, fileName: String, fileSize: Long, fileUrl: String)

    fun updateFilePath(key: String, newFilePath: String)

    /**
     * Batch form of cancelLoadFile for several loads at once.
     */
    fun cancelLoadFilesList(list: List<LoadTicketFileData>)

    /**
     * Takes a UI-layer TicketFileModel rather than a domain entity.
     */
    fun copySelectedFileToBuffer(model: TicketFileModel)
}
