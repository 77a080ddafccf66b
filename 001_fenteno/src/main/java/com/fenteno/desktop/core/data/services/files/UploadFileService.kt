/*
 * Schedules uploads and relays their progress and results to subscribed listeners. scheduleWork
 * builds a work object that matches the attachment form and queues it on the executor, but it does
 * not queue a message ID twice. The service passes itself as the UploadCallbacks of every work it
 * creates. Progress reports therefore reach notifyUploadProgress, and completion reaches onFinish,
 * which notifies listeners, drops the cached progress and clears the executor's markers for the
 * running task. The listener sets and progressState are plain collections with no locking.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType

class UploadFileService(
    val uploadExecutor: UploadFileExecutor,
    private val uploadBinaryWorkFactory: UploadBinaryWork.Factory,
    private val uploadImageWork: UploadImageWork.Factory,
) : UploadCallbacks {

    private val mbMultiply = 1024 * 1024
    private var progressListeners = HashSet<FileProgressListener>()
    private var uploadListeners = HashSet<UploadListener>()
    private var progressState = HashMap<String, Int>()

    fun scheduleWork(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        attachForm: AttachedFileForm,
        comment: String,
    ) {
        // A duplicate request adds nothing. If no upload is recorded as running, for example after
        // onFinish has cleared the markers, the executor is pushed to start its oldest queued
        // task.
        if (uploadExecutor.taskExist(messageID)) {
            if (uploadExecutor.currentRunnable == null) uploadExecutor.scheduleNext()
            return
        }
        // The when expression must cover every AttachedFileForm value; a new form cannot compile
        // until it has a branch here.
        val work = when (attachForm) {
            AttachedFileForm.FILE -> uploadBinaryWorkFactory.create(
                messageID = messageID,
                entityID = entityID,
                fileUri = fileUri,
                chatContactType = chatContactType,
                comment = comment,
                uploadCallbacks = this,
            )
            AttachedFileForm.IMAGE -> uploadImageWork.create(
                messageID = messageID,
                entityID = entityID,
                fileUri = fileUri,
                chatContactType = chatContactType,
                comment = comment,
                uploadCallbacks = this
            )
        }
        uploadExecutor.execute(work)
    }

    fun subscribeToProgress(listener: FileProgressListener) {
        progressListeners.add(listener)
    }

    fun unsubscribeFromProgress(listener: FileProgressListener) {
        progressListeners.remove(listener)
    }

    /**
     * Unknown and finished message IDs both report 0.
     */
    fun getUploadProgress(messageId: String): Int {
        return progressState[messageId] ?: 0
    }

    fun subscribeToUploadUpdates(listener: UploadListener) {
        uploadListeners.add(listener)
    }

    fun unsubscribeFromUploadUpdates(listener: UploadListener) {
        uploadListeners.remove(listener)
    }

    override fun onProgress(progress: Int, messageId: String) {
        notifyUploadProgress(messageId, progress)
    }

    /**
     * Listeners hear about the result before the progress entry is removed and before the executor
     * stops treating this message as running.
     */
    override fun onFinish(entityId: String, messageId: String, isSuccessful: Boolean) {
        uploadListeners.forEach { listener ->
            listener.onUploadFinished(
                messageID = messageId,
                entityId = entityId,
                isSuccessful = isSuccessful
            )
        }
        clearProgressState(messageId)
        // The lock is the same monitor that the executor's @Synchronized methods hold, so these
        // two fields cannot be reset in the middle of execute or scheduleNext.
        synchronized(uploadExecutor) {
            uploadExecutor.currentRunnable = null
            uploadExecutor.active = null
        }
        progressState.remove(messageId)
    }

    /**
     * The stored value is updated only after the loop, so every listener is compared against the
     * same previous value. For example, with 40 stored, a repeated 40 is skipped for all
     * listeners, while 41 reaches each of them and then becomes the stored value.
     */
    fun notifyUploadProgress(messageId: String, progress: Int) {
        progressListeners.forEach { listener ->
            val currentProgress = progressState[messageId]
            if (currentProgress == null || currentProgress != progress) {
                listener.updateProgress(messageId = messageId, progress = progress)
            }
        }
        progressState[messageId] = progress
    }

    private fun clearProgressState(messageId: String) {
        progressState.remove(messageId)
    }

    /**
     * This starts the oldest queued upload even if a task is already active.
     */
    fun checkFilesToUpload() = uploadExecutor.scheduleNext()

    fun taskExist(fileTransferId: String) = uploadExecutor.taskExist(fileTransferId)

    fun cancelUploads() = uploadExecutor.clearUploadTasks()
}
