/*
 * Extension that hands an incoming session state change to onRdaSessionStateChange unchanged.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaSessionStateChange

private suspend fun RdaSessionStateChange.onIncomingSessionStateChange() {
    onRdaSessionStateChange()
}
