/*
 * Declares two suspending calls that return QR code images as in-memory byte streams; both results
 * may be null.
 */
package com.fenteno.desktop.domain.domain.interactors.qrcode

import java.io.ByteArrayInputStream
import org.joda.time.DateTime

interface IQrCodeInteractor {
    suspend fun getMobileDownloadQrCode(): ByteArrayInputStream?
    suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime>?
}
