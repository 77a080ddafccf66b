/*
 * Parses download output lines, keeps the announced file count and total size, and forwards
 * per-file events and errors to the optional listener. Every error is also passed as one string to
 * the error action before the listener hears of it. The attempt number from the caller decides
 * whether progress is sent and whether an error is final.
 */
package com.fenteno.desktop.data.services.update.processors

import com.fenteno.desktop.data.enums.UpdateDownloadingToken
import com.fenteno.desktop.data.enums.UpdateStateToken

class DownloadUpdateProcessor(
    private val listener: IDownloadUpdateListener?,
    private val onDownloadErrorAction: (String) -> Unit
) : IOutputProcessor {
    var fileCount: Int = 0
        private set

    var fileSize: Long = 0
        private set

    override fun process(line: String, currentAttempt: Int, tryCount: Int) {
        val parts = line.trim().split('|').map { it.trim() }.toMutableList()
        try {
            when(UpdateStateToken.valueOf(parts.removeFirst())){
                // Progress is reported only on the first attempt
                UpdateStateToken.STATE ->
                    processState(parts, currentAttempt == 1)
                UpdateStateToken.ERROR ->
                    processError(parts, currentAttempt >= tryCount || currentAttempt == 0)
                UpdateStateToken.BEGIN -> {}
                UpdateStateToken.END ->
                    processEnd()
            }
        } catch (e: Exception) {
            // Lines that don't follow the expected token format are ignored
        }
    }

    private fun processState(parts: MutableList<String>, sendProgress: Boolean) {
        val downloadingState = parts.removeFirst()
        val state = parts.removeFirst()

        // STATE lines whose second field is not DOWNLOADING are skipped, after both fields have
        // been read.
        if (downloadingState != "DOWNLOADING")
            return

        when (UpdateDownloadingToken.valueOf(state)) {
            UpdateDownloadingToken.COUNT ->
                this.fileCount = parts.removeFirst().toInt()
            UpdateDownloadingToken.SIZE -> {
                // For "STATE|DOWNLOADING|SIZE|1024" fileSize becomes 1024 and the start event
                // fires.
                this.fileSize = parts.removeFirst().toLong()
                listener?.onDownloadingStart(fileCount, fileSize)
            }
            UpdateDownloadingToken.PROGRESS ->
                if (sendProgress)
                    listener?.onDownloadingProgress(parts.removeFirst().toLong())
            UpdateDownloadingToken.FILE ->
                listener?.onFileDownloading(parts.removeFirst(), parts.removeFirst())
            UpdateDownloadingToken.CHECK ->
                listener?.onFileCheck(
                    parts.removeFirst(),
                    parts.removeFirst(),
                    parts.removeFirst().toLong()
                )
            UpdateDownloadingToken.OK ->
                listener?.onFileDownloaded(parts.removeFirst())
            else ->{}
        }
    }

    private fun processEnd() {
        listener?.onDownloadingFinish()
    }

    private fun processError(parts: MutableList<String>, changeFragment: Boolean) {
        val message = parts.removeFirst()
        val fileName = parts.removeFirstOrNull()

        // A missing file name is joined as the text null.
        onDownloadErrorAction.invoke(message + " " + fileName + " ")
        listener?.onDownloadingError(message, fileName, changeFragment)
    }
}
