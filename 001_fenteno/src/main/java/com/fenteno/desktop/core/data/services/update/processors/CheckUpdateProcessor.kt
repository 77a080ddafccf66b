/*
 * Turns check-for-update output lines into listener calls and flags. Each line is split on '|' and
 * trimmed, and the first piece selects BEGIN, ERROR, STATE or END. For STATE, the next piece names
 * an UpdateCheckToken, optionally followed by a message. The flags have private setters and are
 * only ever set to true, so they accumulate everything reported during the check and are
 * meaningful once END has arrived.
 */
package com.fenteno.desktop.core.data.services.update.processors

import com.fenteno.desktop.core.data.enums.UpdateCheckToken
import com.fenteno.desktop.core.data.enums.UpdateStateToken

class CheckUpdateProcessor(private val listener: ICheckUpdateListener?): IOutputProcessor {
    /**
     * Set by the READY_FOR_INSTALL, READY_FOR_PARTS_INSTALL, AVAILABLE and REQUIRED states alike.
     */
    var isAvailable = false
        private set
    var isRequired = false
        private set
    var isNeedDownload = false
        private set
    var isNeedPartsDownload = false
        private set
    var isReadyForInstall = false
        private set
    var isReadyForQuietPartsInstall = false
        private set
    var rollbacked = false
        private set

    private fun processState(parts: MutableList<String>){
        val state = parts.removeFirst()
        // The message is optional. CHECK and PREPARE pass an empty string when it is absent.
        val message = if(parts.isEmpty()) null else parts.removeFirst()
        // Tokens not matched below fall to the else branch and are reported through
        // onUpdateMissing. A name outside the enum throws, and process drops the line.
        when(UpdateCheckToken.valueOf(state)) {
            UpdateCheckToken.CHECK -> listener?.onCheck(message ?: "")
            UpdateCheckToken.PREPARE -> listener?.onPrepare(message ?: "")
            // This only sets the flag and calls no listener; the parts-ready install case below
            // does the same.
            UpdateCheckToken.UPDATE_NEED_PARTS_DOWNLOADING -> {
                isNeedPartsDownload = true
            }
            UpdateCheckToken.UPDATE_NEED_DOWNLOADING -> {
                isNeedDownload = true
                listener?.onUpdateDownloadNeeded()
            }
            UpdateCheckToken.UPDATE_READY_FOR_INSTALL -> {
                isAvailable = true;
                isReadyForInstall = true;
                listener?.onUpdateReadyForInstall()
            }
            UpdateCheckToken.UPDATE_READY_FOR_PARTS_INSTALL -> {
                isAvailable = true;
                isReadyForQuietPartsInstall = true;
            }
            UpdateCheckToken.UPDATE_AVAILABLE -> {
                isAvailable = true;
                listener?.onUpdateAvailable()
            }
            UpdateCheckToken.UPDATE_REQUIRED -> {
                isAvailable = true;
                isRequired = true;
                listener?.onUpdateRequired()
            }
            UpdateCheckToken.ROLLBACKED -> {
                rollbacked = true
                listener?.onRollbacked()
            }
            else -> listener?.onUpdateMissing()
        }
    }

    private fun processEnd(){
        listener?.onCheckFinish()
    }
    private fun processError(parts: MutableList<String>){
        // An ERROR line must carry a message. Without one, removeFirst throws and process drops
        // the error.
        val message = parts.removeFirst()
        listener?.onCheckError( message)
    }

    /**
     * Example: "STATE | UPDATE_REQUIRED" sets isAvailable and isRequired and calls
     * onUpdateRequired. currentAttempt and tryCount are not used.
     */
    override fun process(line: String, currentAttempt: Int, tryCount: Int)  {
        val parts = line.trim().split('|').map{ it.trim() }.toMutableList()
        try {
            val action = UpdateStateToken.valueOf(parts.removeFirst())
            when(action){
                UpdateStateToken.BEGIN -> {}
                UpdateStateToken.ERROR -> processError(parts)
                UpdateStateToken.STATE -> processState(parts)
                UpdateStateToken.END -> processEnd()
            }
        }catch (_: Exception){

        }
    }
}
