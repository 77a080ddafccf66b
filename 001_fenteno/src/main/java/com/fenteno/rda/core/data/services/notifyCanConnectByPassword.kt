/*
 * Passes the canConnect flag to the receiver's canConnectByPassword handler and returns nothing.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaConnectionByPasswordListener

internal suspend fun RdaConnectionByPasswordListener.notifyCanConnectByPassword(canConnect: Boolean) {
    this.canConnectByPassword(canConnect)
}
