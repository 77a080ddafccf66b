/*
 * Listener with a single completion callback, extending the empty IUpdateListener marker.
 */
package com.fenteno.desktop.data.services.update.processors

interface IBackgroundInstalledListener: IUpdateListener {
    fun onBackgroundInstallFinish()
}
