/*
 * Callbacks for each outcome of an update check. CheckUpdateProcessor calls them while parsing
 * output, and each returns a Job.
 */
package com.fenteno.desktop.core.data.services.update.processors

import kotlinx.coroutines.Job

interface ICheckUpdateListener {
    fun onCheck(message: String): Job
    fun onPrepare(message: String): Job
    fun onUpdateDownloadNeeded(): Job
    fun onUpdateReadyForInstall(): Job
    fun onUpdateAvailable(): Job
    fun onUpdateRequired(): Job
    fun onUpdateMissing(): Job

    fun onCheckFinish(): Job
    fun onCheckError( message: String): Job
    fun onRollbacked(): Job
}
