/*
 * Suspend callback that reports a Centrifuge error, with an HTTP code that may be null.
 */
package com.fenteno.rda.domain.interfaces

interface CentrifugeErrorListener : CentrifugeEventListener {
    suspend fun updateCentrifugeErrorListener(httpErrorCode: Int?)
}
