/*
 * Contract for QR code images as PNG streams; the authorization variant also returns an expiry
 * time.
 */
package com.fenteno.desktop.data.services.qrcode

import java.io.ByteArrayInputStream

import org.joda.time.DateTime

interface IQrCodeService {
    suspend fun getMobileDownloadQrCode(): ByteArrayInputStream
    suspend fun getAuthorizationQrCode(): Pair<ByteArrayInputStream, DateTime>
}
