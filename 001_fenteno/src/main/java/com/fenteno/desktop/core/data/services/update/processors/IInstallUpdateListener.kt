/*
 * Callbacks for install stages, completion and errors, called by InstallUpdateProcessor. Each
 * returns a Job.
 */
package com.fenteno.desktop.core.data.services.update.processors

import kotlinx.coroutines.Job

interface IInstallUpdateListener: IUpdateListener {
    fun onBackup(): Job
    fun onInstall(): Job
    fun onVerify(): Job
    fun onRollback(): Job

    fun onWaitingAppFinish(): Job
    fun onInstallFinish(): Job
    fun onInstallError( message: String): Job
}
