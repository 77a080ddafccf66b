/*
 * Callbacks fired by DownloadUpdateProcessor; each returns a coroutine Job the processor ignores,
 * and changeFragment is true only on a final or zero attempt.
 */
package com.fenteno.desktop.data.services.update.processors

import kotlinx.coroutines.Job

interface IDownloadUpdateListener {
    fun onDownloadingStart(filesCount: Int, filesSize: Long): Job
    fun onFileCheck(name: String, message: String, fileSize: Long): Job
    fun onFileDownloading(name: String, fromUrl: String): Job
    fun onDownloadingProgress(value: Long): Job
    fun onFileDownloaded(name: String): Job
    fun onDownloadingFinish(): Job
    fun onDownloadingError(message: String, fileName: String?, changeFragment: Boolean): Job
}
