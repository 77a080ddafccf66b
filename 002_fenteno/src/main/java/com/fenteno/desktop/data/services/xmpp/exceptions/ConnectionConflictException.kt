/*
 * Typed XMPP exception for a connection conflict, with a fixed message.
 */
package com.fenteno.desktop.data.services.xmpp.exceptions

import org.jivesoftware.smack.XMPPException

class ConnectionConflictException : XMPPException("Connection conflict")
