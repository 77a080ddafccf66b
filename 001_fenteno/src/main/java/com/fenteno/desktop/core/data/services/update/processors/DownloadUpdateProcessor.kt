/*
 * Turns download output lines into listener calls, tracks the file count and total size, and
 * forwards each error text to a callback. Lines are split on '|' and trimmed, and the first piece
 * selects the handler. STATE lines are acted on only under a DOWNLOADING sub-state. The attempt
 * numbers passed to process decide whether progress is forwarded and whether an error asks the
 * listener to change fragment.
 */
package com.fenteno.desktop.core.data.services.update.processors

import com.fenteno.desktop.core.data.enums.UpdateDownloadingToken
import com.fenteno.desktop.core.data.enums.UpdateStateToken

class DownloadUpdateProcessor
(private val listener: IDownloadUpdateListener?,
     private val onDownloadErrorAction: (message: String)-> Unit):IOutputProcessor {

    // Set by COUNT and read when SIZE starts the download. COUNT must arrive first, or the start
    // reports the previously stored value, which is 0 on a new instance.
    var fileCount = 0
        private set
    var fileSize = 0L
        private set

    private fun processState(parts: MutableList<String>, sendProgress: Boolean){
        val downloadingState = parts.removeFirst()
        val state = parts.removeFirst()
        when(downloadingState){
            "DOWNLOADING" -> when(UpdateDownloadingToken.valueOf(state)){
                UpdateDownloadingToken.COUNT ->{ fileCount = parts.removeFirst().toInt(); }
                UpdateDownloadingToken.SIZE ->{ fileSize = parts.removeFirst().toLong(); listener?.onDownloadingStart(fileCount, fileSize) }
                // Progress is forwarded only when sendProgress is true, which means on attempt 1.
                UpdateDownloadingToken.PROGRESS -> if(sendProgress) listener?.onDownloadingProgress(parts.removeFirst().toLong())
                UpdateDownloadingToken.FILE -> listener?.onFileDownloading(parts.removeFirst(), parts.removeFirst())

                // CHECK carries name, message and size in that order, consumed left to right.
                // Example: "STATE|DOWNLOADING|CHECK|a.bin|ok|2048".
                UpdateDownloadingToken.CHECK -> listener?.onFileCheck(parts.removeFirst(), parts.removeFirst(), parts.removeFirst().toLong())
                UpdateDownloadingToken.OK -> listener?.onFileDownloaded(parts.removeFirst())
                else -> {}
            }
        }
    }
    private fun processEnd(){
        listener?.onDownloadingFinish()
    }
    // The error text goes to the callback even when no listener is set. The file name is optional.
    private fun processError(parts: MutableList<String>, changeFragment: Boolean){
        val message = parts.removeFirst()
        val fileName = parts.removeFirstOrNull()
        onDownloadErrorAction("$message $fileName ")
        listener?.onDownloadingError(message, fileName, changeFragment)
    }

    override fun process(line: String, currentAttempt: Int, tryCount: Int)  {
        val parts = line.trim().split('|').map{ it.trim() }.toMutableList()
        try {
            val mainAction = parts.removeFirst()
            when(UpdateStateToken.valueOf(mainAction)){
                UpdateStateToken.BEGIN -> {}
                // changeFragment is true on the last attempt or when the attempt is 0. With
                // tryCount 3, attempts 0 and 3 give true, while 1 and 2 give false.
                UpdateStateToken.ERROR -> processError(parts, currentAttempt >= tryCount || currentAttempt == 0)
                UpdateStateToken.STATE -> processState(parts, currentAttempt == 1)
                UpdateStateToken.END -> processEnd()
            }
        }catch (ex: Exception){
         //обработка исключений
        }
    }
}
