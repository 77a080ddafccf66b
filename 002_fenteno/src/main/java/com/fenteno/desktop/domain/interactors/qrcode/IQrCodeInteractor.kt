/*
 * Declares two suspending QR code lookups that return image streams, with the authorization code
 * also carrying a DateTime.
 */
package com.fenteno.desktop.domain.interactors.qrcode

import org.joda.time.DateTime
import java.io.ByteArrayInputStream

interface IQrCodeInteractor {
    suspend fun getMobileDownloadQrCode(): ByteArrayInputStream?
    suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime>?
}
