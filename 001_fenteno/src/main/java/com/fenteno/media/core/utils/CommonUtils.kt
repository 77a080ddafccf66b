/*
 * Finds a non-loopback local address by scanning every network interface, and offers a coroutine
 * helper that suspends for a delay on the Main dispatcher.
 */
package com.fenteno.media.core.utils

import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

fun getLocalIp(useIPv4: Boolean): String {
    try {
        Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { networkInterface ->
            Collections.list(networkInterface.inetAddresses).forEach { address ->
                if (!address.isLoopbackAddress) {
                    // Uppercasing only changes the hex letters of IPv6 addresses, so IPv4 strings
                    // come back unchanged.
                    val hostAddress = address.hostAddress.uppercase(Locale.ROOT)
                    // IPv6 addresses contain ':'
                    val isIPv4 = hostAddress.indexOf(':') < 0
                    if (useIPv4) {
                        // Returns the first match in interface enumeration order.
                        if (isIPv4) return hostAddress
                    } else {
                        if (!isIPv4) TODO()
                    }
                }
            }
        }
    } catch (e: Exception) {
    }
    // Reached when no non-loopback IPv4 address was found or the interface enumeration threw.
    return ""
}

suspend fun CoroutineScope.delayOnMain(millis: Long) {
    // The caller suspends until the delay finishes on Main.
    withContext(Dispatchers.Main) {
        delay(millis)
    }
}
