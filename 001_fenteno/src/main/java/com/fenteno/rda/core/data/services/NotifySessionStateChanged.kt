/*
 * Tells a listener the session state changed, passing no details.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaSessionStateChange

private suspend fun RdaSessionStateChange.notifySessionStateChanged() {
    onRdaSessionStateChange()
}
