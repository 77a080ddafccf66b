/*
 * Runs uploads one at a time on a single named worker thread and queues waiting uploads by message
 * ID in arrival order. Each task passed to execute is wrapped so that, once it ends normally or by
 * throwing, scheduleNext starts the next entry in the queue. currentRunnable and active describe
 * the running upload, and UploadFileService.onFinish also resets them.
 */
package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.logger.ILogService
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class UploadFileExecutor(
    logService: ILogService
) : Executor {
    /**
     * Insertion order decides which upload runs next. Re-adding a message ID that is still queued
     * replaces its task but keeps its original place in the queue.
     */
    private val tasks = LinkedHashMap<String, UploadFileWrapper>()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        object : Thread(r, "UploadFileExecutor") {
            // Interrupting the worker thread also cancels the upload it is running
            override fun interrupt() {
                super.interrupt()
                // When no upload is recorded as running, the interrupt only logs.
                currentRunnable?.uploadFileRunnable?.cancel() ?: logService.info(
                    tag = TAG,
                    message = "Work not canceled"
                )
            }
        }
    }

    var currentRunnable: UploadFileWrapper? = null
    var active: Future<*>? = null

    @Synchronized
    override fun execute(command: Runnable) {
        // Only UploadFileRunnable is accepted, because queueing, removal and cancellation all rely
        // on its messageID and cancel().
        if (command is UploadFileRunnable) {
            val task = object : UploadFileWrapper {
                override val uploadFileRunnable: UploadFileRunnable = command

                override fun run() {
                    try {
                        command.run()
                    } finally {
                        scheduleNext()
                    }
                }
            }
            tasks[command.messageID] = task
            // A task starts at once only when no Future is recorded as active; otherwise it waits
            // for the running task's finally block to call scheduleNext.
            if (active == null) scheduleNext()
        } else {
            throw IllegalArgumentException("Runnable must be UploadFileWork")
        }
    }

    @Synchronized
    fun remove(messageId: String) {
        // A message ID that is not waiting in the queue is cancelled only when it is the running
        // upload.
        if (tasks.remove(messageId) == null && currentRunnable?.uploadFileRunnable?.messageID == messageId) {
            // cancel(true) interrupts the worker thread, and the overridden interrupt then cancels
            // the running upload.
            active?.cancel(true)
        }
    }

    @Synchronized
    fun taskExist(messageID: String): Boolean {
        // An upload counts as existing while it is queued or while it is the one currently
        // recorded as running.
        val activeMessageID = currentRunnable?.uploadFileRunnable?.messageID
        return (tasks.containsKey(messageID) || activeMessageID == messageID)
    }

    @Synchronized
    fun scheduleNext() {
        // The first entry is the oldest one in the queue. On an empty queue nothing changes, and
        // currentRunnable and active keep their previous values.
        val nextTask = tasks.entries.firstOrNull()?.value
        if (nextTask != null) {
            currentRunnable = nextTask
            // The task leaves the queue before it is submitted, so from then on taskExist finds it
            // only through currentRunnable.
            tasks.remove(nextTask.uploadFileRunnable.messageID)
            active = executor.submit(nextTask)
        }
    }

    @Synchronized
    fun clearUploadTasks() {
        // This drops every queued upload and cancels the running one through the Future.
        tasks.clear()
        active?.cancel(true)
    }

    companion object {
        const val TAG = "UploadFileExecutor"
    }
}
