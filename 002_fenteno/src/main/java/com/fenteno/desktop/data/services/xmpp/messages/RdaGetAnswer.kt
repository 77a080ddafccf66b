/*
 * Maps an "rda_get" message with the "answer" subtype between a Smack Message and typed fields.
 * One constructor reads each value from the child elements of the message's "fenteno" extension,
 * and the other takes the values directly. toXML writes every field back as child elements, with
 * type, subtype and timestamp attributes on the element. generateMessageTextBody writes a much
 * smaller element that holds only the from and to local parts.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class RdaGetAnswer : FentenoXmppExt {

  val messageId: String
  /**
   * Starts as the construction time. The parsing constructor overwrites it with the value that
   * timeMillis derives from the message and extension.
   */
  override var timestamp: Long = System.currentTimeMillis()
  val supportLineId: String
  val userId: String
  val compName: String
  val ip: String
  val password: String
  val rejectedType: RdaRejectedType
  val queryType: RdaQueryType
  val queryStatus: RdaQueryStatus
  val connectionGUID: String
  val connectionID: String
  val sessionID: String
  val rdaHost: String
  val rdaPort: Int
  val terminalSessionID: String
  val totalMonitorHeight: Int
  val totalMonitorWidth: Int
  val rdaVersion: String

  /**
   * Holds "" until a constructor assigns it. When parsed, it holds only the JID localpart, not the
   * domain or resource.
   */
  var from = ""
  var to = ""
  val xmppResource: String
  /**
   * Null when the parsed message has no readable ra_type. toXML then leaves that element out.
   */
  var raType: String?
  val hostVersion: String

  constructor(message: Message) {
    // A message without the "fenteno" extension fails here, since null cannot be cast to a
    // non-null type.
    val messageBuphoneExt =
      message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    timestamp = message.timeMillis(messageBuphoneExt)

    // Connect data
    messageId = messageBuphoneExt.getFirstElement("uid").text
    userId = messageBuphoneExt.getFirstElement("user_id").text
    supportLineId = messageBuphoneExt.getFirstElement("service_id").text
    compName = messageBuphoneExt.getFirstElement("CompName").text
    ip = messageBuphoneExt.getFirstElement("Ip").text
    // Null text becomes "" before trimming, so this field is never null when parsed. For example,
    // " abc " is stored as "abc".
    password = (messageBuphoneExt.getFirstElement("password").text ?: "").trim()
    // The text must parse as an Int, or toInt throws NumberFormatException. A number that matches
    // no enum value falls back to REFUSE instead of failing.
    rejectedType = RdaRejectedType.values().find {
      it.value == messageBuphoneExt.getFirstElement("RejectedType").text.toInt()
    } ?: RdaRejectedType.REFUSE
    // The text is uppercased to match the enum constant name. An unknown name makes valueOf throw
    // IllegalArgumentException. toXML lowercases on the way out, so the value round-trips.
    queryType =
      RdaQueryType.valueOf(messageBuphoneExt.getFirstElement("QueryType").text.uppercase())
    queryStatus =
      RdaQueryStatus.valueOf(messageBuphoneExt.getFirstElement("query_status").text.uppercase())

    // RDA data
    connectionGUID = messageBuphoneExt.getFirstElement("GUIDConnection").text ?: ""
    connectionID = messageBuphoneExt.getFirstElement("idconnection").text
    sessionID = messageBuphoneExt.getFirstElement("idsession").text
    rdaHost = messageBuphoneExt.getFirstElement("ra_host").text
    // A non-numeric port, as with the monitor sizes below, throws NumberFormatException and aborts
    // the parse.
    rdaPort = messageBuphoneExt.getFirstElement("ra_port").text.toInt()
    terminalSessionID = messageBuphoneExt.getFirstElement("TerminalSessionID").text
    totalMonitorHeight = messageBuphoneExt.getFirstElement("TotalMonitorHeight").text.toInt()
    totalMonitorWidth = messageBuphoneExt.getFirstElement("TotalMonitorWidth").text.toInt()
    rdaVersion = messageBuphoneExt.getFirstElement("ra_version").text

    // localpartOrThrow throws if the JID has no localpart, so from and to must both be user JIDs.
    from = message.from.localpartOrThrow.toString()
    to = message.to.localpartOrThrow.toString()
    // The resource is taken from the full sender JID, which still includes it.
    xmppResource = XmppStringUtils.parseResource(message.from.toString())
    // ra_type and host_version are read inside try blocks. Any exception while reading them yields
    // null or "" rather than aborting the parse, so they act as optional elements.
    raType = try {
      messageBuphoneExt.getFirstElement("ra_type").text
    } catch (ex: Exception) {
      null
    }
    hostVersion = try {
      messageBuphoneExt.getFirstElement("host_version").text
    } catch (ex: Exception) {
      ""
    }
  }

  constructor(
    messageId: String,
    userId: String,
    supportLineId: String,
    queryStatus: RdaQueryStatus,
    compName: String,
    ip: String,
    password: String,
    connectionGUID: String,
    connectionID: String,
    sessionID: String,
    rdaHost: String,
    rdaPort: Int,
    terminalSessionID: String,
    totalMonitorHeight: Int,
    totalMonitorWidth: Int,
    rdaVersion: String,
    rejectedType: RdaRejectedType,
    queryType: RdaQueryType,
    from: String,
    to: String,
    raType: String,
    hostVersion: String
  ) {
    this.queryStatus = queryStatus
    this.messageId = messageId
    this.supportLineId = supportLineId
    this.userId = userId
    this.compName = compName
    this.ip = ip
    this.password = password
    this.rejectedType = rejectedType
    this.queryType = queryType
    this.connectionGUID = connectionGUID
    this.connectionID = connectionID
    this.sessionID = sessionID
    this.rdaHost = rdaHost
    this.rdaPort = rdaPort
    this.terminalSessionID = terminalSessionID
    this.totalMonitorHeight = totalMonitorHeight
    this.totalMonitorWidth = totalMonitorWidth
    this.rdaVersion = rdaVersion
    this.from = from
    this.to = to
    xmppResource = ""
    this.raType = raType
    this.hostVersion = hostVersion
  }

  /**
   * Writes the element with no attributes and only from and to children.
   */
  fun generateMessageTextBody(): String {
    return XmlStringBuilder(this)
      .rightAngleBracket()
      .element("from", from)
      .element("to", to)
      .closeElement(this)
      .toString()
  }

  /**
   * Writes the children in a fixed order. ra_type goes through optElement, so it is omitted when
   * raType is null, while host_version is always written, even when empty.
   */
  override fun toXML(): CharSequence {
    return XmlStringBuilder(this)
      .attribute("type", TYPE)
      .attribute("subtype", SUB_TYPE)
      .attribute("timestamp", timestamp.toString())
      .rightAngleBracket()
      .element("uid", messageId)
      .element("service_id", supportLineId)
      .element("user_id", userId)
      .element("CompName", compName)
      .element("password", password)
      .element("Ip", ip)
      .element("GUIDConnection", connectionGUID)
      .element("idconnection", connectionID)
      .element("idsession", sessionID)
      .element("ra_host", rdaHost)
      .element("ra_port", rdaPort.toString())
      .element("TerminalSessionID", terminalSessionID)
      .element("TotalMonitorHeight", totalMonitorHeight.toString())
      .element("TotalMonitorWidth", totalMonitorWidth.toString())
      .element("ra_version", rdaVersion)
      .element("RejectedType", rejectedType.value.toString())
      .element("query_status", queryStatus.name.lowercase())
      .element("QueryType", queryType.toString().lowercase())
      .optElement("ra_type", raType)
      .element("host_version", hostVersion)
      .closeElement(this)
      .toString()
  }

  /**
   * TYPE is shared with the other rda_get messages; SUB_TYPE tells them apart.
   */
  companion object {
    const val TYPE = "rda_get"
    const val SUB_TYPE = "answer"
  }
}
