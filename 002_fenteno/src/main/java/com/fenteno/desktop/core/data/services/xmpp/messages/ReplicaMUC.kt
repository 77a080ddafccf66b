/*
 * Fixes the element name fenteno and namespace jabber:client for subclasses.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

abstract class ReplicaMUC: BaseMessageReplica() {
    override fun getElementName(): String = "fenteno"

    override fun getNamespace(): String = "jabber:client"
}
