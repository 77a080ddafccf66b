/*
 * Is notified with the SIP stack name when that stack's WebSocket fails or closes.
 */
package com.fenteno.media.data.services.sip

interface WSConnectionListener {
    fun onFailureSocket(stackName: String)
    fun onClosedSocket(stackName: String)
}
