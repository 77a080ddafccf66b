/*
 * Typed XMPP exception for the current user being deleted, with a fixed message.
 */
package com.fenteno.desktop.data.services.xmpp.exceptions

import org.jivesoftware.smack.XMPPException

class UserDeletedException : XMPPException("Current user deleted") {
}
