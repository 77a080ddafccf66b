/*
 * Two plain callbacks returning Unit, unlike the Job-returning ICheckUpdateListener.
 */
package com.fenteno.desktop.data.services.update.processors

interface IBackgroundCheckUpdateListener {
    fun onUpdateReadyForInstall()
    fun onUpdateMissing()
}
