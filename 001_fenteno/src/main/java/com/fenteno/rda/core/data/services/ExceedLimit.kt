/*
 * A suspending wrapper that calls the receiver's onRdaExceedLimit with no arguments.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaExceedLimit

internal suspend fun RdaExceedLimit.exceedLimit() {
    onRdaExceedLimit()
}
