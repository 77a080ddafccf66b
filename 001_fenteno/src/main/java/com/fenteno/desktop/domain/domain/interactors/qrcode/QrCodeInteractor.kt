/*
 * Fulfils the QR code contract by handing each call straight to the injected repository, with no
 * caching, mapping or error handling.
 */
package com.fenteno.desktop.domain.domain.interactors.qrcode

import com.fenteno.desktop.core.data.repositories.qrcode.IQrCodeRepository
import java.io.ByteArrayInputStream
import javax.inject.Inject
import org.joda.time.DateTime

class QrCodeInteractor
@Inject constructor(
    private val qrCodeRepository: IQrCodeRepository
) : IQrCodeInteractor {
    override suspend fun getMobileDownloadQrCode(): ByteArrayInputStream? {
        return qrCodeRepository.getMobileDownloadQrCode()
    }

    // The DateTime paired with the stream comes back unchanged from the repository, so its meaning
    // is set there.
    override suspend fun getAuthorizationTokenQrCode(): Pair<ByteArrayInputStream, DateTime>? {
        return qrCodeRepository.getAuthorizationTokenQrCode()
    }
}
