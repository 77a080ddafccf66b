/*
 * Reacts to install output during a background install. The base class parses each line; this
 * subclass only acts on a WAITING state by notifying the optional listener. On END it logs and
 * runs the supplied finish callback, and errors are only logged.
 */
package com.fenteno.desktop.core.data.services.update.processors

import com.fenteno.desktop.core.data.enums.UpdateInstallToken
import com.fenteno.desktop.logger.ILogService

class BackgroundInstallUpdateProcessor(
    private val logService: ILogService,
    private val listener: IBackgroundInstallListener?,
    private val onInstallFinish: ()->Unit,
): BaseInstallUpdateProcessor(){
    /**
     * Install states other than WAITING are ignored. A state name outside the enum makes valueOf
     * throw, and the base process call catches that.
     */
    override fun processState(parts: MutableList<String>) {
        val state = parts.removeFirst()
        when(UpdateInstallToken.valueOf(state)) {
            UpdateInstallToken.WAITING -> listener?.onWaitingAppFinish()
            else -> {}
        }
    }

    override fun processEnd(parts: MutableList<String>) {
        logService.debug(TAG, "Install finish...")
        onInstallFinish()
    }

    override fun processError(parts: MutableList<String>) {
        logService.debug(TAG, "Install error...")
    }

    companion object {
        private const val TAG = "BackgroundInstallUpdateProcessor"
    }

}
