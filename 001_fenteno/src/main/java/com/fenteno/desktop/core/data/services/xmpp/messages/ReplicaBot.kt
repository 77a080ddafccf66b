/*
 * Parses a bot reply from a received Message: ids, the message body as text and an optional
 * keyboard of button rows. The keyboard is read into botMenuData as one list of BotMenuItem per
 * row. generateMessageTextBody re-serializes those rows with the body, and getFormattedBotMenu
 * reduces them to button labels. Only a Message constructor exists, so instances always come from
 * incoming stanzas.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.supportlines.BotMenuItem
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaBot : FentenoXmppExt {
    val uid: String
    val authorID: String
    val ownerUserID: String
    val supportLineID: String
    override var timestamp: Long = 0
    /**
     * The outer list holds rows in stanza order, and each inner list holds that row's buttons. It
     * stays empty when the stanza has no keyboard.
     */
    val botMenuData: ArrayList<List<BotMenuItem>>
    val text: String?
    private val ext: StandardExtensionElement

    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("body", text)
        // The keyboard element is written only when there is at least one row. A button whose id
        // is null is written with its text alone.
        if (botMenuData.isNotEmpty()) {
            xml.openElement("keyboard")
            botMenuData.forEach { menuLine ->
                xml.openElement("row")
                menuLine.forEach {
                    if (it.id == null) {
                        xml.openElement("button").element("text", it.text).closeElement("button")
                    } else {
                        xml.openElement("button")
                            .element("id", it.id!!)
                            .element("text", it.text)
                            .closeElement("button")
                    }
                }
                xml.closeElement("row")
            }

            xml.closeElement("keyboard")
        }
        return xml
            .closeElement(this).toString()
    }

    /**
     * Keeps the row structure but drops ids: rows holding buttons yes, no and back give [[yes,
     * no], [back]].
     */
    fun getFormattedBotMenu() : ArrayList<List<String>> {
        val res = arrayListOf<List<String>>()
        botMenuData.forEach { menu ->
            res.add(menu.map { it.text })
        }
        return res
    }

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "bot"
    }

    constructor(message: Message) {
        ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)

        uid = ext.getFirstElement("uid").text
        authorID = ext.getFirstElement("author_id").text
        ownerUserID = ext.getFirstElement("user_id").text
        supportLineID = ext.getFirstElement("service_id").text
        botMenuData = arrayListOf()

        text = message.body

        // The id is optional per button, since getFirstElement returns null and ?. keeps it null,
        // while the text element is required.
        val keyboard = ext.getFirstElement("keyboard")
        if (keyboard != null) {
            val rows = keyboard.getElements("row")
            rows?.forEach { row ->
                botMenuData.add(
                    row.getElements("button").map { BotMenuItem(it.getFirstElement("id")?.text, it.getFirstElement("text").text) }
                )
            }
        }
    }
}
