/*
 * Implements the QR code lookups by delegating each call unchanged to the injected repository, so
 * null results and the DateTime pairing come straight from it.
 */
package com.fenteno.desktop.domain.interactors.qrcode

import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository
import org.joda.time.DateTime
import java.io.ByteArrayInputStream

class QrCodeInteractor(
    private val qrCodeRepository: IQrCodeRepository
) : IQrCodeInteractor {
    override suspend fun getMobileDownloadQrCode(): ByteArrayInputStream? {
        return qrCodeRepository.getMobileDownloadQrCode()
    }

    override suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime>? {
        return qrCodeRepository.getAuthorizationTokenQrCode()
    }
}
