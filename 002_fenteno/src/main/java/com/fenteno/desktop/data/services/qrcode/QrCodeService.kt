/*
 * Turns text into in-memory PNG QR code images, either for a fixed mobile download link or for an
 * authorization token fetched from ConnectApiService. Both public methods switch to this service's
 * own Default-dispatcher context and build the image through generateQRCodeImage. They return a
 * ByteArrayInputStream over the PNG bytes, and the authorization path pairs it with the token's
 * expiry as a Joda DateTime.
 */
package com.fenteno.desktop.data.services.qrcode

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class QrCodeService(private val connectApiService: ConnectApiService): IQrCodeService, CoroutineScope {

    /**
     * Uses the Default dispatcher with a SupervisorJob, so one failing child coroutine does not
     * cancel its siblings in this scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()

    init {
        // Runs the application's injection on this instance during construction.
        ConnectApplication.logicComponent.inject(this)
    }

    override suspend fun getMobileDownloadQrCode(): ByteArrayInputStream {
        var result: ByteArrayInputStream? = null
        withContext(coroutineContext) {
            result = generateQRCodeImage(DOWNLOAD_MOBILE_APP_LINK)
        }
        // Non-null here because the block assigns result; if image generation throws, the
        // exception propagates before this line is reached.
        return result!!
    }

    override suspend fun getAuthorizationQrCode(): Pair<ByteArrayInputStream, DateTime> {
        var result: Pair<ByteArrayInputStream, DateTime>? = null
        delay(500)
        withContext(coroutineContext) {
            val authorizationQrCodeToken = connectApiService.getAuthorizationQrCodeToken()
            // The QR payload is the token fetched just above, prefixed with connect::.
            val byteArrayInputStream = generateQRCodeImage("connect::${authorizationQrCodeToken.token}")
            result = byteArrayInputStream to DateTime(authorizationQrCodeToken.expiredAt)
        }
        return result!!
    }

    private fun generateQRCodeImage(text: String): ByteArrayInputStream {
        // Level Q error correction lets the code survive partial damage, and the margin hint is
        // passed straight to the zxing writer.
        val hintMap = mapOf(
            EncodeHintType.MARGIN to -1,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.Q
        )
        val qrCodeWriter = QRCodeWriter()
        val bitMatrix = qrCodeWriter.encode(
            text,
            BarcodeFormat.QR_CODE,
            QR_CODE_DEFAULT_SIZE,
            QR_CODE_DEFAULT_SIZE,
            hintMap
        )

        val byteArrayOutputStream = ByteArrayOutputStream()
        MatrixToImageWriter.writeToStream(
            bitMatrix,
            "png",
            byteArrayOutputStream
        )
        // Copies the PNG bytes into an input stream, so callers read the image from its first
        // byte.
        return ByteArrayInputStream(byteArrayOutputStream.toByteArray())
    }

    companion object {
        /**
         * Requested width and height in pixels for every generated code.
         */
        private const val QR_CODE_DEFAULT_SIZE = 140
        const val DOWNLOAD_MOBILE_APP_LINK = "https://app-download.example/download/mobile/"
    }
}
