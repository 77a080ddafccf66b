/*
 * Processor for foreground installs. The base class splits each line and picks the handler, and
 * this subclass maps the five install states to their listener callbacks. It reports END as finish
 * and passes an ERROR message on.
 */
package com.fenteno.desktop.core.data.services.update.processors

import com.fenteno.desktop.core.data.enums.UpdateInstallToken

class InstallUpdateProcessor(private val listener: IInstallUpdateListener?): BaseInstallUpdateProcessor(){
    override fun processState(parts: MutableList<String>) {
        val state = parts.removeFirst()
        when(UpdateInstallToken.valueOf(state)) {
            UpdateInstallToken.BACKUP ->listener?.onBackup()
            UpdateInstallToken.INSTALL ->listener?.onInstall()
            UpdateInstallToken.VERIFY ->listener?.onVerify()
            UpdateInstallToken.ROLLBACK ->listener?.onRollback()
            UpdateInstallToken.WAITING ->listener?.onWaitingAppFinish()
        }
    }

    override fun processEnd(parts: MutableList<String>) {
        listener?.onInstallFinish()
    }

    override fun processError(parts: MutableList<String>) {
        // An ERROR line without a message makes removeFirst throw. The base class catches it, and
        // no error is reported.
        val message = parts.removeFirst()
        listener?.onInstallError( message)
    }
}
