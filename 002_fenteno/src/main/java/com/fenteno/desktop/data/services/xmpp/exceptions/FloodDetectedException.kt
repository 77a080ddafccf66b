/*
 * Typed XMPP exception for detected flooding; its message is fixed.
 */
package com.fenteno.desktop.data.services.xmpp.exceptions

import org.jivesoftware.smack.XMPPException

class FloodDetectedException : XMPPException("Flood detected") {
}
