/*
 * Install listener notified once a background install has finished.
 */
package com.fenteno.desktop.core.data.services.update.processors

interface IBackgroundInstalledListener: IUpdateListener {
    fun onBackgroundInstallFinish()
}
