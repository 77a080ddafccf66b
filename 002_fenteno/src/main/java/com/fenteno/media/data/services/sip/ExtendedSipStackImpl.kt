/*
 * Extends the NIST JAIN-SIP stack with one optional WebSocket listener. On a socket failure or
 * close, the listener is told the stack name and then cleared, so it hears at most one such event
 * until it is set again.
 */
package com.fenteno.media.data.services.sip

import gov.nist.javax.sip.SipStackImpl
import java.util.Properties

class ExtendedSipStackImpl(props: Properties) : SipStackImpl(props) {

    private var wsConnectionListener: WSConnectionListener? = null

    fun setWSListener(listener: WSConnectionListener?) {
        wsConnectionListener = listener
    }

    fun onFailure() {
        wsConnectionListener?.onFailureSocket(stackName)
        wsConnectionListener = null
    }

    fun onClosed() {
        wsConnectionListener?.onClosedSocket(stackName)
        wsConnectionListener = null
    }


}
