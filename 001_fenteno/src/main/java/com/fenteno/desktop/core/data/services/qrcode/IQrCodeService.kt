/*
 * Declares two suspending QR image producers: one for a fixed download link, one pairing an
 * authorization image with its expiry.
 */
package com.fenteno.desktop.core.data.services.qrcode

import java.io.ByteArrayInputStream

import org.joda.time.DateTime

interface IQrCodeService {
    suspend fun getMobileDownloadQrCode(): ByteArrayInputStream
    suspend fun getAuthorizationQrCode(): Pair<ByteArrayInputStream, DateTime>

    companion object {
        // Encoded unchanged into the download QR code.
        const val DOWNLOAD_MOBILE_APP_LINK = "https://vendor-app.example/download/mobile/"
    }
}
