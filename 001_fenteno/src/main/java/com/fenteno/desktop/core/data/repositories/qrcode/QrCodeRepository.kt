/*
 * Implements IQrCodeRepository by passing each request straight to the injected IQrCodeService,
 * with no caching or error handling of its own. The authorization QR code comes from the service's
 * getAuthorizationQrCode.
 */
package com.fenteno.desktop.core.data.repositories.qrcode

import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService

import java.io.ByteArrayInputStream

import javax.inject.Inject

import kotlin.Pair

import org.joda.time.DateTime

class QrCodeRepository @Inject constructor(
    private val qrCodeService: IQrCodeService
) : IQrCodeRepository {
    override suspend fun getMobileDownloadQrCode(): ByteArrayInputStream? {
        return qrCodeService.getMobileDownloadQrCode()
    }

    override suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime>? {
        return qrCodeService.getAuthorizationQrCode()
    }
}
