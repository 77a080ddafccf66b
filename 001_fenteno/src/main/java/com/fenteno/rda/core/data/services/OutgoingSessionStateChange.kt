/*
 * Extension that hands an outgoing session state change to onRdaSessionStateChange with no extra
 * handling.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaSessionStateChange

private suspend fun RdaSessionStateChange.onOutgoingSessionStateChange() {
    onRdaSessionStateChange()
}
