/*
 * Models an agent's presence extension in both directions: the first constructor parses a received
 * Smack Presence, the second builds one to send, and the third makes an offline record for one
 * resource. toXML writes the same attribute names the parsing constructor reads, with flags as "1"
 * or "0", so a sent presence reads back with matching values.
 */
package com.fenteno.desktop.core.data.services.xmpp.presences

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.delay.packet.DelayInformation
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.jxmpp.util.XmppStringUtils

class AgentPresence : FentenoXmppExt {
	/**
	 * Set to creation time in milliseconds; the only mutable field, so callers may overwrite it.
	 */
	override var timestamp: Long = System.currentTimeMillis()
	val agentID: String
	val xmppStatus: XmppStatus
	val lastAgentVersion: String?
	val lastAppType: AppType?
	val auto: Boolean
	val lastStatusChange: String
	val xmppResource: String
	val call: Boolean

	/**
	 * These three flags are tri-state; null means no usable "0" or "1" value.
	 */
	val needSync: Boolean?
	val canAcceptCall: Boolean?
	val canAcceptRda: Boolean?

	/// For reception
	constructor(presence: Presence) {
		// Hard cast, so a missing or differently typed extension throws and the presence cannot be
		// parsed.
		val xElement = presence.getExtension("", "jabber:client") as StandardExtensionElement
		val delayElement = presence.getExtension("") as? DelayInformation

		this.agentID = XmppStringUtils.parseLocalpart(presence.from.toString())
		this.xmppStatus = XmppStatus.getInstanceByValue(xElement.getAttributeValue("value"))
		this.lastAgentVersion = xElement.getAttributeValue("version")
		// app_type must be present and numeric, otherwise toInt throws and construction fails.
		this.lastAppType = AppType.getInstanceByValue(xElement.getAttributeValue("app_type").toInt())
		this.auto = xElement.getAttributeValue("auto") == "1"
		this.call = xElement.getAttributeValue("call") == "1"
		// Only an exact "0" or "1" gives false or true; anything else, including a missing
		// attribute, gives null, e.g. "yes" becomes null. The next two flags follow the same
		// pattern.
		this.needSync = (xElement.getAttributeValue("need_sync") in setOf("0", "1"))
			.takeIf { it }
			?.let { xElement.getAttributeValue("need_sync") == "1" }
		this.canAcceptCall = (xElement.getAttributeValue("can_accept_call") in setOf("0", "1"))
			.takeIf { it }
			?.let { xElement.getAttributeValue("can_accept_call") == "1" }
		this.canAcceptRda = (xElement.getAttributeValue("can_accept_rda") in setOf("0", "1"))
			.takeIf { it }
			?.let { xElement.getAttributeValue("can_accept_rda") == "1" }
		// Uses the delay element's stamp converted to UTC; if that throws, the current UTC time is
		// used instead.
		this.lastStatusChange = try {
			DateTime(delayElement?.stamp).withZone(DateTimeZone.UTC).toString("")
		} catch (e: Exception) {
			DateTime(DateTimeZone.UTC).toString("")
		}
		this.xmppResource = XmppStringUtils.parseResource(presence.from.toString())
	}

	/// For sending
	constructor(xmppStatus: XmppStatus, lastAgentVersion: String, lastAppType: AppType, auto: Boolean, call: Boolean, needSync: Boolean, canAcceptCall: Boolean) {
		this.agentID = ""
		this.xmppStatus = xmppStatus
		this.lastAgentVersion = lastAgentVersion
		this.lastAppType = lastAppType
		this.auto = auto
		this.lastStatusChange = ""
		this.xmppResource = ""
		this.call = call
		this.needSync = needSync
		this.canAcceptCall = canAcceptCall
		this.canAcceptRda = true
	}

	/// Offline presence of the given agent resource
	constructor(agentID: String, xmppResource: String) {
		this.agentID = agentID
		this.xmppStatus = XmppStatus.OFFLINE
		this.lastAgentVersion = null
		this.lastAppType = null
		this.auto = false
		this.lastStatusChange = DateTime(DateTimeZone.UTC).toString("")
		this.xmppResource = xmppResource
		this.call = false
		this.needSync = false
		this.canAcceptCall = null
		this.canAcceptRda = null
	}

	override fun getNamespace() = "jabber:client"
	override fun getElementName() = ""

	override fun toXML(): CharSequence {
		return XmlStringBuilder(this)
			.attribute("value", this.xmppStatus.value)
			.attribute("version", this.lastAgentVersion)
			.attribute("app_type", lastAppType?.value ?: AppType.UNKNOWN.value)
			.attribute("auto", if (this.auto) "1" else "0")
			.attribute("call", if (call) "1" else "0")
			.attribute("need_sync", if (this.needSync != null && this.needSync != true) "0" else "1")
			.attribute("can_accept_call", if (this.canAcceptCall == true) "1" else if (this.canAcceptCall == false) "0" else "null")
			.attribute("can_accept_rda", if (this.canAcceptRda == true) "1" else if (this.canAcceptRda == false) "0" else "null")
			.rightAngleBracket()
			.closeElement(this)
			.toString()
	}
}
