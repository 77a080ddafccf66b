/*
 * Listener for BackgroundInstallUpdateProcessor, which calls only onWaitingAppFinish on WAITING.
 */
package com.fenteno.desktop.data.services.update.processors

interface IBackgroundInstallListener: IUpdateListener {
    fun onWaitingAppFinish()
}
