package com.fenteno.desktop.core.data.services.files

import com.fenteno.desktop.core.data.enums.FailedDownloadType
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs downloads one at a time on a single worker thread. Queued tasks start in arrival order, and
 * each finished task starts the next one.
 */
class DownloadFileExecutor : Executor {
    /**
     * Keyed by messageId. Re-adding a queued id replaces its task but keeps its place in the
     * queue.
     */
    private val tasks = LinkedHashMap<String, DownloadFileWrapper>()
    val failedTasks = HashMap<String,FailedDownloadType >()
    var active: Future<*>? = null
    var oldActive: Future<*>? = null
    var currentRunnable:DownloadFileWrapper? = null
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor { r ->
            object : Thread(r, "DownloadFileExecutor") {
                // Cancelling the future interrupts this thread; pass it on to the running download.
                override fun interrupt() {
                    super.interrupt()
                    currentRunnable?.downloadFileRunnable?.cancel()
                }
            }
        }

    @Synchronized
    override fun execute(command: Runnable) {
        if (command is DownloadFileRunnable) {
            // The wrapper's finally block schedules the next task even when the download throws.
            val task = object : DownloadFileWrapper{
                override val downloadFileRunnable: DownloadFileRunnable = command
                override fun run() {
                    try {
                        command.run()
                    } finally {
                        synchronized(this@DownloadFileExecutor) {
                            active = null
                            currentRunnable = null
                            scheduleNext()
                        }
                    }
                }

            }
            tasks[command.messageId] = task
            // A finished or cancelled future leaves nothing running. Clearing active then lets this
            // call schedule straight away.
            if (active?.isDone == true) {
                active = null
            }
            if (active == null) {
                scheduleNext()
            }
        } else {
            // Only DownloadFileRunnable has the messageId needed as a queue key.
            throw IllegalArgumentException("Runnable must be DownloadFileWork")
        }
    }

    @Synchronized
    fun remove(messageId: String) {
        val first = tasks.remove(messageId)
        // An id that is not queued is cancelled only when it is the running one. Cancelling the
        // future interrupts the worker thread, which cancels the current download.
        if (first == null && currentRunnable?.downloadFileRunnable?.messageId == messageId) {
            active?.cancel(true)
        }
    }

    @Synchronized
    fun taskExist(messageId: String):Boolean{
        // Counts both queued tasks and the one running now.
        return tasks.contains(messageId) || currentRunnable?.downloadFileRunnable?.messageId == messageId
    }
    @Synchronized
    fun isFailed(messageId: String):Boolean{
        return failedTasks.contains(messageId)
    }

    @Synchronized
    fun isFailedWriteToPath(messageId: String):Boolean{
        return failedTasks[messageId] == FailedDownloadType.WRITE_FILE_ERROR
    }

    @Synchronized
    fun clearFailedTasks(){
        failedTasks.clear()
    }
    @Synchronized
    fun scheduleNext() {
        // Returns without changes while a task is still running or when the queue is empty.
        if (active?.isDone == false) return
        val value = tasks.values.firstOrNull() ?: return
        val isFirstActive = tasks.size == 1
        currentRunnable = value
        // Dequeued before submit, so the task cannot be picked twice.
        tasks.remove(value.downloadFileRunnable.messageId)
        active = executor.submit(value)
        oldActive = if (isFirstActive) null else active
    }

    @Synchronized
    fun clearDownloadTasks(){
        tasks.clear()
        active?.cancel(true)
    }
}
