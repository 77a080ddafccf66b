/*
 * Forwards each QR code request straight to the injected IQrCodeService, with no caching or
 * transformation; the authorization token call maps to the service's getAuthorizationQrCode.
 */
package com.fenteno.desktop.data.repositories.qrcode

import com.fenteno.desktop.data.services.qrcode.IQrCodeService

import java.io.ByteArrayInputStream

import org.joda.time.DateTime

class QrCodeRepository(
    private val qrCodeService: IQrCodeService,
) : IQrCodeRepository {

    override suspend fun getMobileDownloadQrCode(): ByteArrayInputStream =
        qrCodeService.getMobileDownloadQrCode()

    override suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime> =
        qrCodeService.getAuthorizationQrCode()

}
