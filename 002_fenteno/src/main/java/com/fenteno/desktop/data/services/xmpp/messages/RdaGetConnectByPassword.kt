/*
 * Maps an "rda_get" message with the "connect_by_password" subtype, whose only content is a user
 * id. It parses from or writes to the "fenteno" extension in the same way as the answer message.
 * That answer uses the "answer_connect_by_password" subtype.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaGetConnectByPassword : FentenoXmppExt {
  override var timestamp: Long = System.currentTimeMillis()
  val userId: String

  constructor(message: Message) {
    val messageBuphoneExt =
      message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    // Replaces the construction-time default with the time derived from the message, which is the
    // only difference from the value constructor.
    timestamp = message.timeMillis(messageBuphoneExt)

    userId = messageBuphoneExt.getFirstElement("user_id").text
  }

  /**
   * Leaves the timestamp at the construction time.
   */
  constructor(userId: String) {
    this.userId = userId
  }

  override fun toXML(): CharSequence {
    return XmlStringBuilder(this)
      .attribute("type", TYPE)
      .attribute("subtype", SUB_TYPE)
      .attribute("timestamp", timestamp.toString())
      .rightAngleBracket()
      .element("user_id", userId)
      .closeElement(this)
      .toString()
  }

  /**
   * Produces an empty element. The user id goes only into toXML.
   */
  fun generateMessageTextBody(): String {
    return XmlStringBuilder(this)
      .rightAngleBracket()
      .closeElement(this)
      .toString()
  }

  companion object {
    const val TYPE = "rda_get"
    const val SUB_TYPE = "connect_by_password"
  }
}
