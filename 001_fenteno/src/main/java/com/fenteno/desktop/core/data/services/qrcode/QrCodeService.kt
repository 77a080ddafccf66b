/*
 * Turns text into in-memory PNG QR code images using ZXing. The download code encodes the fixed
 * link from IQrCodeService. The authorization code first fetches a token from ConnectApiService,
 * prefixes it, and returns the image together with the token's expiry.
 */
package com.fenteno.desktop.core.data.services.qrcode

import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class QrCodeService @Inject constructor(
    private val connectApiService: ConnectApiService
) : IQrCodeService {
    /**
     * The Default dispatcher keeps the CPU-bound encoding off the caller's thread, and the
     * withContext calls below use this context.
     */
    val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()
    val scope = CoroutineScope(coroutineContext)

    override suspend fun getMobileDownloadQrCode(): ByteArrayInputStream {
        return withContext(coroutineContext) {
            generateQRCodeImage(IQrCodeService.DOWNLOAD_MOBILE_APP_LINK)
        }
    }

    override suspend fun getAuthorizationQrCode(): Pair<ByteArrayInputStream, DateTime> {
        // The half-second pause runs before the context switch, so each authorization request
        // waits at least 500 ms before the token is fetched.
        delay(500)
        return withContext(coroutineContext) {
            val tokenModel = connectApiService.getAuthorizationQrCodeToken()
            val token = tokenModel.token
            // The scanned payload is the literal prefix connect:: followed by the token, for
            // example connect::abc for token abc.
            val imageStream = generateQRCodeImage("connect::$token")
            imageStream to DateTime(tokenModel.expiredAt)
        }
    }

    private fun generateQRCodeImage(
        text: String,
    ): ByteArrayInputStream {
        // Error correction level Q keeps the code readable with roughly a quarter of it damaged,
        // and the margin hint replaces the encoder's default quiet zone.
        val hintMap = mapOf(
            EncodeHintType.MARGIN to -1,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.Q
        )

        val qrCodeWriter = QRCodeWriter()
        val bitMatrix = qrCodeWriter.encode(
            text, BarcodeFormat.QR_CODE,
            QR_CODE_DEFAULT_SIZE, QR_CODE_DEFAULT_SIZE,
            hintMap
        )

        val pngOutputStream = ByteArrayOutputStream()
        MatrixToImageWriter.writeToStream(bitMatrix, "png", pngOutputStream)

        // Wrapping the finished bytes gives the caller a new stream positioned at the first PNG
        // byte.
        return ByteArrayInputStream(pngOutputStream.toByteArray())
    }

    companion object {
        /**
         * Requested width and height in pixels for every generated code.
         */
        private const val QR_CODE_DEFAULT_SIZE = 140
    }
}
