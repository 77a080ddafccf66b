/*
 * Reads a subscription record from an incoming message's "fenteno" extension into read-only
 * fields. Every field is parsed eagerly during construction, so a malformed message fails when the
 * object is created rather than when a field is read.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

sealed class BaseSubscription(message: Message) : FentenoXmppExt {

    /**
     * Throws during construction if the message lacks this extension or if it is not a
     * StandardExtensionElement.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * Holds the local creation time. It is not read from the message.
     */
    override var timestamp: Long = System.currentTimeMillis()

    /**
     * Each indexed lookup throws if its child element is missing. The numeric fields below also
     * throw on non-numeric text.
     */
    val uid: String = extensionElement.getElements("uid")[0].text
    val userID: String = extensionElement.getElements("user_id")[0].text
    val supportLineID: String = extensionElement.getElements("service_id")[0].text
    val partnerOwnerID: String = extensionElement.getElements("partner_owner_id")[0].text
    val subscriptionState: SubscriptionState = SubscriptionState.getInstanceByValue(extensionElement.getFirstElement("subscription_state").text.toInt())

    val supportLineType: Int = extensionElement.getElements("service_type")[0].text.toInt()

    val purchaseDate: String = extensionElement.getElements("purchase_date")[0].text

    val expirationDate: String = extensionElement.getElements("expiries_date")[0].text

    override fun toXML(): CharSequence = TODO("toXML")

    override fun getNamespace(): String = "jabber:client"

    override fun getElementName(): String = "fenteno"

}
