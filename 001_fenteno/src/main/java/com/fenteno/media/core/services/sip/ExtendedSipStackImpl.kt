/*
 * SIP stack that reports socket failure or closure, tagged with its stack name, to one registered
 * listener.
 */
package com.fenteno.media.core.services.sip

import gov.nist.javax.sip.SipStackImpl
import java.util.Properties

class ExtendedSipStackImpl(props: Properties) : SipStackImpl(props) {
    private var wsConnectionListener: WSConnectionListener? = null

    fun setWSListener(listener: WSConnectionListener?) {
        wsConnectionListener = listener
    }

    fun onFailure() {
        wsConnectionListener?.onFailureSocket(this.stackName)
        // Cleared after notifying, so later failures or closes report nothing until a listener is
        // set again.
        wsConnectionListener = null
    }

    fun onClosed() {
        wsConnectionListener?.onClosedSocket(this.stackName)
        wsConnectionListener = null
    }
}
