/*
 * Routes file downloads between callers and DownloadFileExecutor. scheduleWork has the factory
 * build a work item with this object as its callbacks, then queues that item. Finish and error
 * reports go to every subscribed DownloadListener, and progress is de-duplicated per message
 * before it is published on listenersFlow. Status queries and queue controls are forwarded to the
 * executor.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.core.data.enums.SourceType
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.CopyOnWriteArraySet

class DownloadFileService constructor(
    val downloadExecutor: DownloadFileExecutor,
    val downloadFileWorkFactory: DownloadFileWork.Factory,
) : DownloadCallbacks {
    private var tag: String = "DownloadFileService"
    /**
     * Buffers one unsent update. When a collector lags, tryEmit drops the oldest pair, so progress
     * reporting never waits. With no collector, updates are lost.
     */
    val listenersFlow = MutableSharedFlow<Pair<String, Int>>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Holds the last progress emitted per messageId; an entry stays until onClearProgress removes
     * it.
     */
    private val progressState = hashMapOf<String,Int>()
    /**
     * Copy-on-write, so a listener can unsubscribe while a callback loop runs. Adding the same
     * listener twice keeps a single entry.
     */
    private val downloadListeners = CopyOnWriteArraySet<DownloadListener>()
    fun scheduleWork(
        entityID: String,
        chatContactType: ChatContactType,
        source: String,
        sourceType: SourceType,
        messageId: String,
        fileName: String,
        pathToSave: String?,
        isConnected:Boolean
    ) {
        // When offline, no work is created and each listener gets an unsuccessful finish with no
        // exception code.
        if (!isConnected){
            downloadListeners.forEach { downloadListener ->
                downloadListener.onDownloadFinished(entityID, messageId, false, null)
            }
            return
        }
        // A message that is already queued or running is not queued a second time.
        if (downloadExecutor.taskExist(messageId)) return
        val work = downloadFileWorkFactory.create(
            entityID,
            chatContactType,
            source,
            sourceType,
            fileName,
            messageId,
            pathToSave,
            this
        )
        downloadExecutor.execute(work)
    }

    override fun onClearProgress(messageId: String) {
        clearProgressState(messageId)
    }

    override fun onError(messageId: String) {
        downloadListeners.forEach { listener ->
            listener.onErrorFile(messageId)
        }
    }

    override fun onFinish(
        entityId: String,
        messageId: String,
        isSuccessful: Boolean,
        exceptionCode: Int?
    ) {
        downloadListeners.forEach { listener ->
            listener.onDownloadFinished(entityId, messageId, isSuccessful, exceptionCode)
        }
    }

    override fun onProgress(progress: Int, messageId: String) {
        val elem = progressState[messageId]
        // Emits only when the value changes. With 40 stored, another 40 is skipped, while 41 is
        // emitted and stored. A message's first report always goes out.
        if ((elem == null) || (progress != elem)) {
            listenersFlow.tryEmit(messageId to progress)
            progressState[messageId] = progress
        }
    }
    fun taskExist(messageId: String): Boolean = downloadExecutor.taskExist(messageId)
    fun taskFailed(messageId:String): Boolean = downloadExecutor.isFailed(messageId)
    fun taskFailedWriteToPath(messageId:String): Boolean = downloadExecutor.isFailedWriteToPath(messageId)
    fun clearFailedTasks() = downloadExecutor.clearFailedTasks()
    /**
     * Returns 0 for messages with no recorded progress, including after onClearProgress.
     */
    fun getDownloadProgress(messageId:String): Int = progressState[messageId] ?: 0

    fun subscribeToDownloadUpdates(listener: DownloadListener) {
        downloadListeners.add(listener)
    }

    fun unsubscribeFromDownloadUpdates(listener: DownloadListener) {
        downloadListeners.remove(listener)
    }

    private fun clearProgressState(messageId:String) {
        progressState.remove(messageId)
    }
    fun checkFilesToDownload(){
        downloadExecutor.scheduleNext()
    }
    /**
     * Drops queued downloads and cancels the running one's future, which interrupts the worker
     * thread.
     */
    fun cancelDownloads(){
        downloadExecutor.clearDownloadTasks()
    }
}
