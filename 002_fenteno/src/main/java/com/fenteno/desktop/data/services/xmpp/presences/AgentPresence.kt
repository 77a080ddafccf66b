/*
 * Maps an agent's presence to and from the custom x element of a Smack presence stanza. One
 * constructor parses an incoming stanza, one builds a value to send, and one makes an offline
 * placeholder for a known agent and resource. toXML writes the same element, namespace and
 * attributes that the parser reads, so values that are sent come back as the same status and
 * flags.
 */
package com.fenteno.desktop.data.services.xmpp.presences

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.delay.packet.DelayInformation
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.jxmpp.util.XmppStringUtils

class AgentPresence: FentenoXmppExt {
	val agentID: String
	val xmppStatus: XmppStatus
	val lastAgentVersion: String?
	val lastAppType: AppType?
	val auto: Boolean
	val lastStatusChange: String
	val xmppResource: String

	val call: Boolean
	val needSync: Boolean?
	val canAcceptCall: Boolean?
	val canAcceptRda: Boolean?

	override var timestamp: Long = System.currentTimeMillis()


	//Созданиеэкземпляра из инфы от xmppService
	constructor(presence: Presence): super() {
		// The cast throws when the presence has no x element in the jabber:client namespace, so
		// only stanzas with that extension can be parsed. The delay extension is optional and is
		// read with a safe cast; app_type must be present and numeric, or toInt throws.
		val xPresenceForm = presence.getExtension("x", "jabber:client") as StandardExtensionElement
		val from = presence.from.toString()
		val timeExt = presence.getExtension("urn:xmpp:delay") as? DelayInformation

		agentID = XmppStringUtils.parseLocalpart(from)
		xmppStatus = XmppStatus.Companion.getInstanceByValue(xPresenceForm.getAttributeValue("value"))
		lastAgentVersion = xPresenceForm.getAttributeValue("version")
		lastAppType = AppType.Companion.getInstanceByValue(xPresenceForm.getAttributeValue("app_type").toInt())
		auto = xPresenceForm.getAttributeValue("auto") == "1"
		call = xPresenceForm.getAttributeValue("call") == "1"
		// Tri-state parse: "1" gives true and "0" gives false. Anything else gives null, including
		// a missing attribute or the literal "null" that toXML writes for a null flag.
		needSync = xPresenceForm.getAttributeValue("need_sync").let { if (setOf("0", "1").contains(it)) it == "1" else null }
		canAcceptCall = xPresenceForm.getAttributeValue("can_accept_call").let { if (setOf("0", "1").contains(it)) it == "1" else null }
		canAcceptRda = xPresenceForm.getAttributeValue("can_accept_rda").let { if (setOf("0", "1").contains(it)) it == "1" else null }

		lastStatusChange = try {
			// Uses the delay stamp shifted to UTC, and Joda treats a null instant as the current
			// time. Any exception falls back to the current UTC time, so this constructor always
			// sets a timestamp string.
			DateTime(timeExt?.stamp)
				.withZone(DateTimeZone.UTC)
				.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
		} catch (_: Exception) {
			DateTime(DateTimeZone.UTC)
				.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
		}

		xmppResource = XmppStringUtils.parseResource(presence.from.toString())
	}

	//Создание кастомной presence для отправки на сервер
	constructor(
		xmppStatus: XmppStatus,
		lastAgentVersion: String,
		lastAppType: AppType,
		auto: Boolean,
		call: Boolean,
		needSync: Boolean,
		canAcceptCall: Boolean
	) : super() {
		// toXML never writes agentID, lastStatusChange or xmppResource, so an outgoing value
		// leaves them empty; it always advertises canAcceptRda as true.
		agentID = ""
		this.xmppStatus = xmppStatus
		this.lastAgentVersion = lastAgentVersion
		this.lastAppType = lastAppType
		this.auto = auto
		lastStatusChange = ""
		xmppResource = ""
		this.call = call
		this.needSync = needSync
		this.canAcceptCall = canAcceptCall
		this.canAcceptRda = true
	}

	/**
	 * Offline placeholder for an agent on a resource: version and app type are null, the
	 * capability flags are null, and the status change is stamped with the current UTC time.
	 */
	constructor(
		agentID: String,
		xmppResource: String
	) : super() {
		this.agentID = agentID
		xmppStatus = XmppStatus.OFFLINE
		lastAgentVersion = null
		lastAppType = null
		auto = false
		lastStatusChange = DateTime(DateTimeZone.UTC)
			.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
		this.xmppResource = xmppResource
		this.call = false
		this.needSync = false
		this.canAcceptCall = null
		this.canAcceptRda = null
	}

	override fun getNamespace(): String =
		"jabber:client"

	override fun getElementName(): String =
		"x"

	/**
	 * need_sync is written as "1" for null as well as for true, so a null needSync parses back as
	 * true. Null capability flags are written as "null" and parse back as null, and a null app
	 * type is sent as AppType.UNKNOWN's value.
	 */
	override fun toXML(): CharSequence {
		return XmlStringBuilder(this)
			.attribute("value", xmppStatus.value)
			.attribute("version", lastAgentVersion)
			.attribute("app_type", lastAppType?.value?: AppType.UNKNOWN.value)
			.attribute("auto", (if (auto) "1" else "0"))
			.attribute("call", (if (call) "1" else "0"))
			.attribute("need_sync", (if (needSync == true || needSync == null) "1" else "0"))
			.attribute("can_accept_call", (if (canAcceptCall == true) "1" else if (canAcceptCall == false) "0" else "null"))
			.attribute("can_accept_rda", (if (canAcceptRda == true) "1" else if (canAcceptRda == false) "0" else "null"))
			.rightAngleBracket()
			.closeElement(this)
			.toString()
	}
}
