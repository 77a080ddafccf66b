/*
 * Base for call-record extensions; its default timestamp counts whole seconds, not the
 * milliseconds the badcall notices use.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt

sealed class CallRecord : FentenoXmppExt {


    override var timestamp: Long = System.currentTimeMillis() / 1000

    abstract val uid: String

    abstract val recordLink: String


    abstract val type: String

    abstract val subtype: String

}
