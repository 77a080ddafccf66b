/*
 * Install processor for background runs: only the WAITING state reaches the optional listener,
 * errors are just logged, and the end token runs the supplied finish callback rather than a
 * listener method.
 */
package com.fenteno.desktop.data.services.update.processors

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.UpdateInstallToken

class BackgroundInstallUpdateProcessor(
    private val listener: IBackgroundInstallListener?,
    private val onInstallFinish: () -> Unit
): BaseInstallUpdateProcessor() {

    companion object{
        private const val TAG = "BackgroundInstallUpdateProcessor"
    }

    override fun processState(parts: MutableList<String>) {
        val state = parts.removeFirst()
        when(UpdateInstallToken.valueOf(state)){
            UpdateInstallToken.WAITING ->
                listener?.onWaitingAppFinish()
            else -> {}
        }
    }

    override fun processEnd(parts: MutableList<String>) {
        LogUtils.debug(TAG, "Install finish...")
        // Called once per END line, so repeated END lines run the callback again.
        onInstallFinish.invoke()
    }

    override fun processError(parts: MutableList<String>) {
        LogUtils.debug(TAG, "Install error...")
    }
}
