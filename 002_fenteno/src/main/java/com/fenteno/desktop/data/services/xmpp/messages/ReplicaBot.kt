/*
 * Parses an incoming bot reply, where the fenteno child supplies the ids and an optional keyboard
 * of button rows and the message body supplies the text. The init block turns the keyboard into
 * botMenuData. generateMessageTextBody writes that data back as body plus keyboard markup, and
 * getFormattedBotMenu reduces it to button labels. There is only a Message constructor, so every
 * instance comes from a received stanza.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.domain.entities.supportlines.BotMenuItem
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaBot(message: Message) : FentenoXmppExt {

    /**
     * Declared first because every property initializer below reads it, and Kotlin runs
     * initializers in textual order.
     */
    private val fentenoNode =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long = message.timeMillis(fentenoNode)
    val uid = fentenoNode.getFirstElement("uid").text
    val authorID = fentenoNode.getFirstElement("author_id").text
    val ownerUserID = fentenoNode.getFirstElement("user_id").text
    val supportLineID = fentenoNode.getFirstElement("service_id").text
    val botMenuData = ArrayList<List<BotMenuItem>>()
    val text = message.body

    /**
     * Must stay below botMenuData, which it fills, because property initializers and init blocks
     * run in textual order.
     */
    init {
        val keyboardNode = fentenoNode.getFirstElement("keyboard")
        keyboardNode?.getElements("row")?.forEach { rowElement ->
            val row = mutableListOf<BotMenuItem>()
            // A button's id is optional and is kept as null when missing, but its text child is
            // required.
            rowElement.getElements("button").forEach { button ->
                row.add(
                    BotMenuItem(
                        id = button.getFirstElement("id")?.text,
                        text = button.getFirstElement("text").text
                    )
                )
            }
            botMenuData.add(row)
        }
    }

    fun generateMessageTextBody(): String {
        val xmlBuilder = XmlStringBuilder(this)
            .rightAngleBracket().element("body", text)
        // A missing or empty keyboard produces no keyboard element, only the body.
        if (botMenuData.isNotEmpty()) {
            xmlBuilder.openElement("keyboard")
            botMenuData.forEach { row ->
                xmlBuilder.openElement("row")
                row.forEach { button ->
                    if (button.id != null) {
                        xmlBuilder.openElement("button")
                            .element("id", button.id)
                            .element("text", button.text)
                            .closeElement("button")
                    } else {
                        xmlBuilder.openElement("button")
                            .element("text", button.text)
                            .closeElement("button")
                    }
                }
                xmlBuilder.closeElement("row")
            }
            xmlBuilder.closeElement("keyboard")
        }
        return xmlBuilder.closeElement(this).toString()
    }

    /**
     * Rows [[{id 1, Yes}, {No}], [{Back}]] become [[Yes, No], [Back]], so ids are dropped and the
     * row structure is kept.
     */
    fun getFormattedBotMenu(): ArrayList<List<String>> {
        val keyboard = ArrayList<List<String>>()
        botMenuData.forEach { itemsRow ->
            keyboard.add(itemsRow.map {
                it.text
            })
        }
        return keyboard
    }

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "bot"
    }
}
