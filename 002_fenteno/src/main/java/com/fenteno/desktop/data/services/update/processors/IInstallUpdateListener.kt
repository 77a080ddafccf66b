/*
 * Callbacks fired by InstallUpdateProcessor, one per install state plus finish and error; returned
 * Jobs are ignored.
 */
package com.fenteno.desktop.data.services.update.processors

import kotlinx.coroutines.Job

interface IInstallUpdateListener: IUpdateListener {
    fun onBackup(): Job
    fun onInstall(): Job
    fun onVerify(): Job
    fun onRollback(): Job
    fun onWaitingAppFinish(): Job
    fun onInstallFinish(): Job
    fun onInstallError(message: String): Job
}
