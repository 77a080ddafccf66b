/*
 * Declares suspend lookups of QR code images as in-memory streams; the authorization one also
 * returns a DateTime.
 */
package com.fenteno.desktop.data.repositories.qrcode

import java.io.ByteArrayInputStream

import org.joda.time.DateTime

interface IQrCodeRepository {
    suspend fun getMobileDownloadQrCode(): ByteArrayInputStream
    suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime>
}
