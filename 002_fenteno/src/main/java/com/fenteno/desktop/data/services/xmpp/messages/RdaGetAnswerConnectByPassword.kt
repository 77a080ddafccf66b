/*
 * Maps an "rda_get" message with the "answer_connect_by_password" subtype between a Smack Message
 * and two fields: a user id and a yes/no flag for connecting by password. On the wire the flag is
 * sent as "1" or "0".
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaGetAnswerConnectByPassword : FentenoXmppExt {
  /**
   * The message-parsing constructor replaces this with the message's own time; the value
   * constructor keeps the construction time.
   */
  override var timestamp: Long = System.currentTimeMillis()
  val userId: String
  val connectByPassword: Boolean

  constructor(message: Message) {
    val messageBuphoneExt =
      message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    timestamp = message.timeMillis(messageBuphoneExt)

    userId = messageBuphoneExt.getFirstElement("user_id").text
    // Only the exact text "1" gives true. "0", "true" or any other text gives false.
    connectByPassword = messageBuphoneExt.getFirstElement("connect_by_pass").text == "1"
  }

  constructor(userId: String, connectByPassword: Boolean) {
    this.userId = userId
    this.connectByPassword = connectByPassword
  }

  override fun toXML(): CharSequence {
    return XmlStringBuilder(this)
      .attribute("type", TYPE)
      .attribute("subtype", SUB_TYPE)
      .attribute("timestamp", timestamp.toString())
      .rightAngleBracket()
      .element("user_id", userId)
      .element("connect_by_pass", if(connectByPassword) "1" else "0")
      .closeElement(this)
      .toString()
  }

  /**
   * Produces an empty element with no attributes and no children.
   */
  fun generateMessageTextBody(): String {
    return XmlStringBuilder(this)
      .rightAngleBracket()
      .closeElement(this)
      .toString()
  }

  companion object {
    const val TYPE = "rda_get"
    const val SUB_TYPE = "answer_connect_by_password"
  }
}
