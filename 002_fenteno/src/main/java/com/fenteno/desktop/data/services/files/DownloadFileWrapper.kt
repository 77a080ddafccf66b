/*
 * Runnable that exposes the DownloadFileRunnable it wraps as a property.
 */
package com.fenteno.desktop.data.services.files

interface DownloadFileWrapper : Runnable {
    val downloadFileRunnable: DownloadFileRunnable
}
