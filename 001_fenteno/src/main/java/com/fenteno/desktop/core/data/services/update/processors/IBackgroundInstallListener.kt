/*
 * Install listener notified when the install waits for the app to finish.
 */
package com.fenteno.desktop.core.data.services.update.processors

interface IBackgroundInstallListener : IUpdateListener {
    fun onWaitingAppFinish()
}
