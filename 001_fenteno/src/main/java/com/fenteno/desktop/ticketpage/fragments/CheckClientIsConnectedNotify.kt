/*
 * Reports the client's connection state to an optional callback, and a null callback gets no call.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity

internal fun checkClientIsConnectedNotify(doAfter: ((Boolean) -> Unit)?, client: ClientUserEntity) {
	doAfter?.invoke(client.isConnected())
}
