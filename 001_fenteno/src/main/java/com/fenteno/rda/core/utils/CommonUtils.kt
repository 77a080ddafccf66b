/*
 * Stateless helpers for comparing major versions, building an endpoint's URL scheme, producing a
 * hex HMAC-SHA256 digest and waiting on the main dispatcher.
 */
package com.fenteno.rda.core.utils

import com.fenteno.desktop.app.enums.Protocol
import com.fenteno.rda.entities.NoIpEndpointEntity
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

fun equalsMajorVersion(
    actualVersion: String,
    currentVersion: String
): Boolean {
    // An empty current version counts as a mismatch and is not parsed.
    if (currentVersion.isEmpty()) {
        return false
    }
    // Only the text before the first dot is compared, so "2.10.3" and "2.0" both yield 2 and
    // match; a non-numeric part throws NumberFormatException.
    val actualMajorVersion = actualVersion.split(".")[0].toInt()
    val currentMajorVersion = currentVersion.split(".")[0].toInt()
    return actualMajorVersion == currentMajorVersion
}

val NoIpEndpointEntity.scheme: String
    get() = when (Protocol.valueOf(protocol.uppercase())) {
        Protocol.WS -> if (secure) "wss" else "ws"
        Protocol.HTTP -> if (secure) "https" else "http"
        Protocol.TCP -> ""
    }

fun hmacSha256(value: String, key: String): String {
    val secretSpec = SecretKeySpec(key.toByteArray(), "HmacSHA256")
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(secretSpec)
    val bytes = mac.doFinal(value.toByteArray())
    // The 32-byte digest becomes 64 lowercase hex characters, two per byte.
    return bytes.joinToString("") { "%02x".format(it) }
}

suspend fun CoroutineScope.delayOnMain(millis: Long) = withContext(Dispatchers.Main) {
    delay(millis)
}
