/*
 * Callback contract for a finished download and for a file error; each call returns a coroutine
 * Job.
 */
package com.fenteno.desktop.core.data.services.files

import kotlinx.coroutines.Job

interface DownloadListener {

    fun onDownloadFinished(entityId: String, messageId: String, isSuccessful: Boolean,
                           exceptionCode: Int? = null): Job

    fun onErrorFile(messageId: String): Job
}
