/*
 * Maps each install state token to its matching listener callback, forwards END as onInstallFinish
 * and forwards ERROR with its message as onInstallError; line splitting and token routing come
 * from BaseInstallUpdateProcessor.
 */
package com.fenteno.desktop.data.services.update.processors

import com.fenteno.desktop.data.enums.UpdateInstallToken

class InstallUpdateProcessor(
    private val listener: IInstallUpdateListener?
): BaseInstallUpdateProcessor() {
    override fun processState(parts: MutableList<String>) {
        val state = parts.removeFirst()
        when(UpdateInstallToken.valueOf(state)){
            UpdateInstallToken.BACKUP ->
                listener?.onBackup()
            UpdateInstallToken.INSTALL ->
                listener?.onInstall()
            UpdateInstallToken.VERIFY ->
                listener?.onVerify()
            UpdateInstallToken.ROLLBACK ->
                listener?.onRollback()
            UpdateInstallToken.WAITING ->
                listener?.onWaitingAppFinish()
        }
    }

    override fun processEnd(parts: MutableList<String>) {
        listener?.onInstallFinish()
    }

    override fun processError(parts: MutableList<String>) {
        // The message is required; an ERROR line without it throws, the base class swallows that,
        // and no error is reported.
        val message = parts.removeFirst()
        listener?.onInstallError(message)
    }
}
