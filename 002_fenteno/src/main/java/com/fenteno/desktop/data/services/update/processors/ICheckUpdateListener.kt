/*
 * Callbacks fired by CheckUpdateProcessor as check output is parsed; each returns a coroutine Job,
 * which the processor discards.
 */
package com.fenteno.desktop.data.services.update.processors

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
    fun onCheckError(message: String): Job
    fun onRollbacked(): Job
}
