/*
 * Does nothing but invoke onRdaExceedLimit on the supplied event.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaExceedLimit

suspend fun RdaServiceExceedLimitAction(event: RdaExceedLimit) {
    event.onRdaExceedLimit()
}
