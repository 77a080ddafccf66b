/*
 * Suspending Centrifuge listener that receives an error code, possibly null.
 */
package com.fenteno.rda.interfaces

interface CentrifugeErrorListener : CentrifugeEventListener {
    /**
     * Обновление ошибки.
     */
    suspend fun updateCentrifugeErrorListener(errorCode: Int?)

}
