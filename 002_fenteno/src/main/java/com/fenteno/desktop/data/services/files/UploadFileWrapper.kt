/*
 * Runnable that exposes the UploadFileRunnable it wraps as a property.
 */
package com.fenteno.desktop.data.services.files

interface UploadFileWrapper : Runnable {
    val uploadFileRunnable: UploadFileRunnable
}
