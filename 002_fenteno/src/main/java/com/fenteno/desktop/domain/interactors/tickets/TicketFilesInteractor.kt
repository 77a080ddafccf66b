/*
 * Connects ticket-file UI actions to the ticket files repository, keeping its local cache in step
 * with uploads, cancellations and deletions, and puts a local file on the system clipboard. For
 * outgoing files, the file record is written to the cache before the transfer starts and dropped
 * before it is cancelled, under the key "ticketId-fileId". Deletion drops the cache entry first
 * and reports to the server only for files with a URL. Progress listeners and the
 * checkAndWork/onDestroy lifecycle calls pass straight through to the repository.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.tickets.files.ITicketFilesRepository
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.tickets.TicketFileEntity
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.utils.ApplicationContext
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Path
import java.nio.file.Paths
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DataFormat

class TicketFilesInteractor(
    private val context: ApplicationContext,
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketFilesRepository: ITicketFilesRepository
) : ITicketFilesInteractor {

    override fun checkAndWork() {
        ticketFilesRepository.checkAndWork()
    }

    override fun onDestroy() {
        ticketFilesRepository.onDestroy()
    }

    /**
     * Only the SendTicketFileData variant gets a cache record here, built from its ticket, file,
     * hash, name, size and URI; every variant then goes to the repository's startLoadFile.
     */
    override fun startLoadFile(ticketFileData: LoadTicketFileData) {
        if (ticketFileData is LoadTicketFileData.SendTicketFileData) {
            ticketFilesRepository.writeSendFileInfoToCache(
                ticketFileData.ticketId,
                ticketFileData.fileId,
                ticketFileData.hash,
                ticketFileData.fileName,
                ticketFileData.size,
                0,
                ticketFileData.fileUri
            )
        }
        ticketFilesRepository.startLoadFile(ticketFileData)
    }

    override fun cancelLoadFile(ticketFileData: LoadTicketFileData) {
        if (ticketFileData is LoadTicketFileData.SendTicketFileData) {
            // The key has the same "ticketId-fileId" form that deleteFile uses, so both find the
            // same cache entry.
            ticketFilesRepository.removeFileFromCacheByKey("${ticketFileData.ticketId}-${ticketFileData.fileId}")
        }
        ticketFilesRepository.cancelLoadFile(ticketFileData)
    }

    override fun isDownloadFailedWriteToPath(fileId: String): Boolean {
        return ticketFilesRepository.isTaskFailedWriteToPath(fileId)
    }

    override fun resetAllFailedTasks() {
        ticketFilesRepository.resetFailedTasks()
    }

    override fun subscribeToProgress(listener: TicketFileProgressListener) {
        ticketFilesRepository.subscribeToProgress(listener)
    }

    override fun unsubscribeToProgress(listener: TicketFileProgressListener) {
        ticketFilesRepository.unsubscribeToProgress(listener)
    }

    override fun getFileByKey(key: String): TicketFileEntity? {
        return ticketFilesRepository.getFileByKey(key)
    }

    /**
     * The key is passed as given, so the caller must build it in the "ticketId-fileId" form used
     * elsewhere in this class.
     */
    override fun deleteFileFromDb(key: String) {
        ticketFilesRepository.removeFileFromCacheByKey(key)
    }

    override suspend fun deleteFile(
        ticketId: String,
        fileId: String,
        ticketTransactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String
    ) {
        // The cache entry goes first and regardless of the URL, so a file that was never uploaded
        // is still removed locally.
        ticketFilesRepository.removeFileFromCacheByKey("$ticketId-$fileId")
        // An empty URL skips the server call, which carries the current user's XMPP JID as the
        // extra argument.
        if (fileUrl.isNotEmpty()) {
            ticketFilesRepository.sendDeleteFile(
                fileId,
                ticketId,
                ticketTransactionId,
                authorId,
                hash,
                fileName,
                fileSize,
                fileUrl,
                currentUserRepository.getCurrentUser().agentEntity.xmppJid
            )
        }
    }

    override fun updateFilePath(key: String, newFilePath: String) {
        ticketFilesRepository.updateFilePath(key, newFilePath)
    }

    override fun cancelLoadFilesList(list: List<LoadTicketFileData>) {
        ticketFilesRepository.cancelLoadFilesList(list)
    }

    /**
     * The file list alone suits platforms that read the standard file format; the Linux branch
     * adds the byte payloads that GNOME and MATE file managers read.
     */
    override fun copySelectedFileToBuffer(model: TicketFileModel) {
        val clipboardContent = ClipboardContent()
        val dest = File(model.absoluteFilePath)
        val srcList = listOf<File>(dest)
        clipboardContent.putFiles(srcList)

        // На Linux дополнительно кладём URI файлов в форматах copied-files для GNOME и MATE
        if (context.os == OSContext.OS.LINUX){
            val srcList = listOf<Path>(Paths.get(model.absoluteFilePath))
            val sb = StringBuilder("copy").append('\n')
            for (f in srcList) {
                val uri = f.toUri()
                sb.append(uri.toASCIIString()).append('\n')
            }
            // Drops the trailing newline left by the loop, so the payload does not end in an empty
            // line.
            sb.delete(sb.length - 1, sb.length)
            val bb = ByteBuffer.allocate(sb.length)
            // Each char is cut to one byte, which holds for this text because toASCIIString
            // percent-encodes any non-ASCII characters in the URI.
            for (c in sb) bb.put(c.code.toByte())
            // flip sets the limit to the bytes written and the position to zero, so readers see
            // exactly the payload.
            bb.flip()

            // lookupMimeType reuses a format already registered, since the JavaFX DataFormat
            // constructor throws if its identifier already exists.
            clipboardContent[DataFormat.lookupMimeType("x-special/gnome-copied-files") ?: DataFormat("x-special/gnome-copied-files")] = bb
            clipboardContent[DataFormat.lookupMimeType("x-special/mate-copied-files") ?: DataFormat("x-special/mate-copied-files")] = bb
        }

        val clipboard = Clipboard.getSystemClipboard()
        clipboard.setContent(clipboardContent)
    }
}
