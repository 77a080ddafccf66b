/*
 * Declares access to QR code images as byte streams; the authorization variant pairs its image
 * with a timestamp.
 */
package com.fenteno.desktop.core.data.repositories.qrcode

import java.io.ByteArrayInputStream

import kotlin.Pair

import org.joda.time.DateTime

interface IQrCodeRepository {
    suspend fun getMobileDownloadQrCode(): ByteArrayInputStream?
    suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime>?
}
