/*
 * Lets a Runnable expose the download task it wraps.
 */
package com.fenteno.desktop.core.data.services.files

interface DownloadFileWrapper : Runnable {

    val downloadFileRunnable: DownloadFileRunnable
}
