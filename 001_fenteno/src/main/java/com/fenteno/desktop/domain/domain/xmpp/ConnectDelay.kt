/*
 * Each invoke suspends the caller for the fixed delayMillis.
 */
package com.fenteno.desktop.domain.domain.xmpp

import kotlinx.coroutines.delay

class ConnectDelay(
    private val delayMillis: Long
) {
    suspend operator fun invoke(){
        return delay(delayMillis)
    }
}
