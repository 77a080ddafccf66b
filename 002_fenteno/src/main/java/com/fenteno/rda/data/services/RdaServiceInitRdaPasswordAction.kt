/*
 * Does nothing but invoke onRdaSessionStateChange on the supplied event, the same as the
 * pipe-error action.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaSessionStateChange

suspend fun RdaServiceInitRdaPasswordAction(event: RdaSessionStateChange) {

    event.onRdaSessionStateChange()

}
