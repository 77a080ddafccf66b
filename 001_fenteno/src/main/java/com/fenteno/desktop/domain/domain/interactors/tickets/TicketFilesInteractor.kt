/*
 * Passes ticket file transfer calls to the files repository, records outgoing files in its cache
 * and builds system clipboard content for copying a file. Only send-type loads touch the cache:
 * they are written with status 0 before the transfer starts and removed when cancelled. Cache keys
 * are "ticketId-fileId" strings, built the same way in cancelLoadFile and deleteFile, so
 * getFileByKey, deleteFileFromDb and updateFilePath need keys in that form. The XMPP connection
 * flag and the current user's JID are read at call time and passed on.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.xmpp.IXmppController

import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Paths

import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DataFormat

import javax.inject.Inject

class TicketFilesInteractor @Inject constructor(
    private val context: IApplicationContext,
    private val currentUserRepository: ICurrentUserRepository,
    private val ticketFilesRepository: ITicketFilesRepository,
    private val xmppController: IXmppController,
) : ITicketFilesInteractor {

    override fun checkAndWork() {
        ticketFilesRepository.checkAndWork()
    }

    override fun onDestroy() {
        ticketFilesRepository.onDestroy()
    }

    override fun startLoadFile(ticketFileData: LoadTicketFileData) {
        // Only outgoing files get a cache entry here, stored with the source path from fileUri, so
        // a later lookup by "ticketId-fileId" can find the local file.
        if (ticketFileData is LoadTicketFileData.SendTicketFileData) {
            ticketFilesRepository.writeSendFileInfoToCache(
                ticketId = ticketFileData.ticketId,
                fileId = ticketFileData.fileId,
                hash = ticketFileData.hash,
                fileName = ticketFileData.fileName,
                fileSize = ticketFileData.size,
                fileStatus = 0,
                filePath = ticketFileData.fileUri,
            )
        }
        // isConnected is a snapshot taken at this moment; the repository gets no later updates
        // from this call.
        ticketFilesRepository.startLoadFile(ticketFileData, xmppController.isConnected)
    }

    override fun cancelLoadFile(ticketFileData: LoadTicketFileData) {
        if (ticketFileData is LoadTicketFileData.SendTicketFileData) {
            // Example key: ticket "T1" and file "F7" give "T1-F7", the same form deleteFile
            // removes.
            ticketFilesRepository.removeFileFromCacheByKey(
                "${ticketFileData.ticketId}-${ticketFileData.fileId}")
        }
        ticketFilesRepository.cancelLoadFile(ticketFileData)
    }

    override fun isDownloadFailedWriteToPath(fileId: String): Boolean =
        ticketFilesRepository.isTaskFailedWriteToPath(fileId)

    override fun resetAllFailedTasks() {
        ticketFilesRepository.resetFailedTasks()
    }

    override fun subscribeToProgress(listener: TicketFileProgressListener) =
        ticketFilesRepository.subscribeToProgress(listener)

    override fun unsubscribeToProgress(listener: TicketFileProgressListener) =
        ticketFilesRepository.unsubscribeToProgress(listener)

    override fun getFileByKey(key: String) = ticketFilesRepository.getFileByKey(key)

    override fun deleteFileFromDb(key: String) = ticketFilesRepository.removeFileFromCacheByKey(key)

    override suspend fun deleteFile(
        ticketId: String,
        fileId: String,
        ticketTransactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String,
    ) {
        // The cache entry is dropped before any network call, so it is gone even when no delete is
        // sent or sending it fails.
        ticketFilesRepository.removeFileFromCacheByKey("$ticketId-$fileId")
        // With an empty fileUrl only the local cache entry is removed and no delete is sent.
        if (fileUrl.isNotEmpty()){
            // Arguments are positional and mostly strings: fileId comes before ticketId here, the
            // reverse of this method's own parameters, so a swap would still compile.
            ticketFilesRepository.sendDeleteFile(
                fileId, ticketId, ticketTransactionId, authorId, hash, fileName, fileSize, fileUrl,
                currentUserRepository.getCurrentUser().agentEntity.xmppJid)
        }
    }

    override fun updateFilePath(key: String, newFilePath: String) {
        ticketFilesRepository.updateFilePath(key, newFilePath)
    }

    override fun cancelLoadFilesList(list: List<LoadTicketFileData>) {
        ticketFilesRepository.cancelLoadFilesList(list)
    }

    override fun copySelectedFileToBuffer(path: String) {
        val clipboardContent = ClipboardContent()
        // The plain file list is added on every OS; Linux additionally gets the GNOME/MATE formats
        // below.
        clipboardContent.putFiles(listOf(File(path)))
        if (context.os == IApplicationContext.OS.LINUX) {
            val files = listOf(Paths.get(path))
            // GNOME/MATE file managers expect "copy" followed by one file URI per line
            val builder = StringBuilder()
            builder.append("copy\n")
            for (file in files) {
                builder.append(file.toUri().toASCIIString()).append('\n')
            }
            builder.delete(builder.length - 1, builder.length)
            // Sized by character count and filled one byte per char; toASCIIString yields only
            // ASCII characters, so each char fits in one byte.
            val data: ByteBuffer = ByteBuffer.allocate(builder.length)
            val builderLength = builder.length
            for (i in 0 until builderLength) {
                data.put(builder[i].code.toByte())
            }
            // flip sets the limit to the bytes written and the position to 0, so readers see
            // exactly the payload.
            data.flip()
            // JavaFX throws if a second DataFormat is created for an identifier that already
            // exists, so an already registered format is reused on repeated copies.
            val GNOME_FORMAT = DataFormat.lookupMimeType("x-special/gnome-copied-files") ?: DataFormat("x-special/gnome-copied-files")
            val MATE_FORMAT = DataFormat.lookupMimeType("x-special/mate-copied-files") ?: DataFormat("x-special/mate-copied-files")
            clipboardContent.put(GNOME_FORMAT, data)
            clipboardContent.put(MATE_FORMAT, data)
        }
        // Replaces the whole system clipboard content, not just the entries set here.
        Clipboard.getSystemClipboard().setContent(clipboardContent)
    }
}
