/*
 * Does nothing but invoke onRdaSessionStateChange on the supplied event.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaSessionStateChange

suspend fun RdaServiceErrorConnectToPipeAction(event: RdaSessionStateChange) {
    event.onRdaSessionStateChange()
}
