/*
 * Holds an nss invite with a uid, user id, service id and server node, either parsed from a
 * received message or built locally for sending. Both constructors assign every property, which
 * Kotlin requires because the class has no primary constructor. The timestamp is always the local
 * clock at creation.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import java.util.UUID

class NssInvite : FentenoXmppExt {

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "invite"
    }

    constructor(message: Message) : super(){
        timestamp = System.currentTimeMillis()

        val extensionElement = message.getExtension(elementName, namespace) as StandardExtensionElement
        uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        userID = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
        supportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
        serverNode = (extensionElement.getElements("server_node")[0] as StandardExtensionElement).text
    }

    constructor(userID: String, supportLineID: String, serverNode: String) : super(){
        timestamp = System.currentTimeMillis()
        // A locally built invite gets a fresh random UUID as its uid, while a parsed one keeps the
        // uid from the message.
        uid = UUID.randomUUID().toString()
        this.userID = userID
        this.supportLineID = supportLineID
        this.serverNode = serverNode
    }

    override fun getNamespace(): String = "jabber:client"
    override fun getElementName(): String = "fenteno"

    override var timestamp: Long
    val uid: String
    val userID: String
    val supportLineID: String
    val serverNode: String


    override fun toXML(): CharSequence {
        TODO("toXML")
    }

}
