/*
 * Queues file uploads and fans their progress and completion out to listeners. scheduleWork builds
 * an UploadBinaryWork or an UploadImageWork from the attachment form, passes this service in as
 * the callbacks, and hands the work to UploadFileExecutor. The work then reports back through
 * onProgress and onFinish. Progress is cached per message ID so a late subscriber can read the
 * last value, and onFinish drops that entry and clears the executor's running slots.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType

class UploadFileService(
    val uploadExecutor: UploadFileExecutor,
    private val uploadBinaryWorkFactory: UploadBinaryWork.Factory,
    private val uploadImageWork: UploadImageWork.Factory
) : UploadCallbacks {
    private val mbMultiply = 1024 * 1024

    private val progressListeners = HashSet<FileProgressListener>()
    private val progressState = HashMap<String, Int>()
    private val uploadListeners = HashSet<UploadListener>()

    /**
     * Listeners hear the result before the executor's currentRunnable and active are cleared. This
     * method does not itself start the next queued task.
     */
    override fun onFinish(entityId: String, messageId: String, isSuccessful: Boolean) {
        uploadListeners.forEach {
            it.onUploadFinished(messageId, entityId, isSuccessful)
        }
        clearProgressState(messageId)
        uploadExecutor.currentRunnable = null
        uploadExecutor.active = null
        progressState.remove(messageId)
    }

    override fun onProgress(progress: Int, messageId: String) {
        notifyUploadProgress(messageId, progress)
    }

    fun scheduleWork(
        messageID: String,
        entityID: String,
        fileUri: String,
        chatContactType: ChatContactType,
        attachForm: AttachedFileForm,
        comment: String,
        mentions : List<MentionEntity>
    ) {
        // A repeat request for an already queued message creates no second work. It only restarts
        // the queue when nothing is running.
        if (uploadExecutor.taskExist(messageID)) {
            if (uploadExecutor.currentRunnable == null)
                uploadExecutor.scheduleNext()
            return
        }
        // The when is used as an expression, so it must cover every AttachedFileForm. A new form
        // will fail to compile until it gets a branch here.
        val work = when (attachForm) {
            AttachedFileForm.FILE -> {
                uploadBinaryWorkFactory.create(
                    messageID = messageID,
                    entityID = entityID,
                    fileUri = fileUri,
                    chatContactType = chatContactType,
                    uploadCallbacks = this,
                    comment = comment,
                    mentions = mentions
                )
            }
            AttachedFileForm.IMAGE -> {
                uploadImageWork.create(
                    messageID = messageID,
                    entityID = entityID,
                    fileUri = fileUri,
                    chatContactType = chatContactType,
                    uploadCallbacks = this,
                    comment = comment,
                    mentions = mentions
                )
            }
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
     * Unknown or finished messages report 0.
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

    /**
     * Each listener is told only when the value differs from the cached one. With 40 stored, a
     * second 40 notifies nobody, while 55 notifies every listener and then replaces the cache.
     */
    fun notifyUploadProgress(messageId: String, progress: Int) {
        progressListeners.forEach {
            if (progressState[messageId] != progress)
                it.updateProgress(messageId, progress)
        }
        progressState[messageId] = progress
    }

    private fun clearProgressState(messageId: String) {
        progressState.remove(messageId)
    }

    fun checkFilesToUpload() {
        uploadExecutor.scheduleNext()
    }

    fun taskExist(fileTransferId: String): Boolean {
        return uploadExecutor.taskExist(fileTransferId)
    }

    fun cancelUploads() {
        uploadExecutor.clearUploadTasks()
    }
}
