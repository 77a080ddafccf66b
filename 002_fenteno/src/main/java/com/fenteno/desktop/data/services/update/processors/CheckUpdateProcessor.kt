/*
 * Reads update-check output lines and turns them into listener callbacks and public flags that the
 * caller can read once the check ends. Lines are split on '|' and routed by their first token;
 * STATE lines then name an UpdateCheckToken. The flags only move from false to true and are never
 * reset, so one instance serves one check run.
 */
package com.fenteno.desktop.data.services.update.processors

import com.fenteno.desktop.data.enums.UpdateCheckToken
import com.fenteno.desktop.data.enums.UpdateStateToken

class CheckUpdateProcessor(
    private val listener: ICheckUpdateListener?
): IOutputProcessor {
    /**
     * Set by UPDATE_READY_FOR_PARTS_INSTALL, UPDATE_READY_FOR_INSTALL, UPDATE_AVAILABLE and
     * UPDATE_REQUIRED.
     */
    var isAvailable: Boolean = false
        private set

    var isRequired: Boolean = false
        private set

    var isNeedDownload: Boolean = false
        private set

    /**
     * Set silently: no listener method is called for this state.
     */
    var isNeedPartsDownload = false
        private set

    var isReadyForInstall: Boolean = false
        private set

    var isReadyForQuietPartsInstall: Boolean = false
        private set

    var rollbacked = false
        private set

    override fun process(line: String, currentAttempt: Int, tryCount: Int) {
        val parts = line.trim().split('|').map { it.trim() }.toMutableList()
        try{
            // Any exception here, from an unknown token, a missing field or a listener call, is
            // swallowed and the line is skipped.
            when(UpdateStateToken.valueOf(parts.removeFirst())){
                UpdateStateToken.STATE ->
                    processState(parts)
                UpdateStateToken.ERROR ->
                    processError(parts)
                UpdateStateToken.BEGIN -> {}
                UpdateStateToken.END ->
                    processEnd()
            }
        }catch(e: Exception){
            // Lines that don't follow the expected token format are ignored
        }
    }

    private fun processState(parts: MutableList<String>){
        val state = parts.removeFirst()
        // The message field is optional; CHECK and PREPARE pass an empty string when it is absent,
        // as in "STATE|CHECK".
        val message = parts.removeFirstOrNull()

        // Every UpdateCheckToken value not listed below falls to the last branch and reports
        // onUpdateMissing.
        when(UpdateCheckToken.valueOf(state)){
            UpdateCheckToken.CHECK ->
                listener?.onCheck(message ?: "")
            UpdateCheckToken.PREPARE ->
                listener?.onPrepare(message ?: "")
            UpdateCheckToken.UPDATE_READY_FOR_PARTS_INSTALL -> {
                isAvailable = true
                isReadyForQuietPartsInstall = true
            }
            UpdateCheckToken.UPDATE_READY_FOR_INSTALL -> {
                isAvailable = true
                isReadyForInstall = true
                listener?.onUpdateReadyForInstall()
            }
            UpdateCheckToken.UPDATE_AVAILABLE -> {
                isAvailable = true
                listener?.onUpdateAvailable()
            }
            UpdateCheckToken.UPDATE_NEED_PARTS_DOWNLOADING ->
                isNeedPartsDownload = true
            UpdateCheckToken.UPDATE_NEED_DOWNLOADING -> {
                isNeedDownload = true
                listener?.onUpdateDownloadNeeded()
            }
            UpdateCheckToken.UPDATE_REQUIRED -> {
                isAvailable = true
                isRequired = true
                listener?.onUpdateRequired()
            }
            UpdateCheckToken.ROLLBACKED -> {
                rollbacked = true
                listener?.onRollbacked()
            }
            else ->
                listener?.onUpdateMissing()
        }
    }

    private fun processEnd(){
        listener?.onCheckFinish()
    }

    private fun processError(parts: MutableList<String>){
        // The message is required; without it removeFirst throws and onCheckError is not called.
        val message = parts.removeFirst()

        listener?.onCheckError(message)
    }
}
