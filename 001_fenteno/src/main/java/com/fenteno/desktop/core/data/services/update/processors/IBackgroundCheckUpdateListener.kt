/*
 * Callbacks for the stages of a background update check and download.
 */
package com.fenteno.desktop.core.data.services.update.processors

interface IBackgroundCheckUpdateListener {
    fun onStartUpdateCheck()
    fun onStartUpdateDownload()
    fun onUpdateReadyForInstall()
    fun onUpdateMissing()
}
