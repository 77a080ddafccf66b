/*
 * Converts a conference option change to and from the "fenteno" XMPP extension. One constructor
 * parses a received Message, and the other builds an outgoing change with a fresh uid. toXML
 * writes either kind back using the same element and child names that the parsing constructor
 * reads. Boolean options travel as "1"/"0" integers, while notifications_enabled travels as
 * "true"/"false" text and is written only when set.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Conference option change carried in a "fenteno" extension of type "conference" and subtype
 * "set_options".
 */
class ConferenceSetOptions : FentenoXmppExt {
    val uid: String
    val agentID: String
    val conferenceID: String
    /**
     * On a parsed message, null marks an option whose element was missing or not an integer; toXML
     * writes such a null as "0".
     */
    val allowViewFullHistory: Boolean?
    val allowAddMembersByMembers: Boolean?
    val accessByPublicLink: Boolean?
    val publicID: String?
    val publicLink: String?
    val notificationsEnabled: Boolean?
    override var timestamp: Long = DateTime(DateTimeZone.UTC).millis

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "set_options"
    }

    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"

    /**
     * uid, agent_id and conference_id are required, so a missing extension or element throws from
     * the !! checks, while each option falls back to null on its own.
     */
    constructor(message: Message){
        val modelExt = message!!.getExtension("fenteno","jabber:client") as StandardExtensionElement?
        uid=(modelExt?.getElements("uid")?.get(0) as StandardExtensionElement?)!!.text
        agentID=(modelExt.getElements("agent_id")?.get(0) as StandardExtensionElement?)!!.text
        conferenceID=(modelExt.getElements("conference_id")?.get(0) as StandardExtensionElement?)!!.text
        timestamp = message.timeMillis(modelExt)
        // Any integer other than 1 gives false, e.g. "1" is true and "0" or "2" is false; a
        // missing element or text such as "yes" throws inside the try and yields null.
        allowViewFullHistory=  try {
            (modelExt.getElements("allow_view_full_history")?.get(0) as StandardExtensionElement?)!!.text.toInt()==1
        }catch (ex: Exception){
            null
        }
        allowAddMembersByMembers= try {
            (modelExt.getElements("allow_add_members_by_members")?.get(0) as StandardExtensionElement?)!!.text.toInt()==1
        }catch (ex: Exception){
            null
        }
        accessByPublicLink= try {
            (modelExt.getElements("access_by_public_link")?.get(0) as StandardExtensionElement?)!!.text.toInt()==1
        }catch (ex: Exception){
            null
        }
        publicID=try {
            (modelExt.getElements("public_conference_id")?.get(0) as StandardExtensionElement?)!!.text
        }catch (ex: Exception){
            null
        }
        publicLink=try {
            (modelExt.getElements("public_link")?.get(0) as StandardExtensionElement?)!!.text
        }catch (ex: Exception){
            null
        }

        // toBoolean is true only for "true" in any letter case, so "1" gives false here; null
        // comes only from a missing element, since the safe calls skip toBoolean.
        notificationsEnabled=try {
            modelExt.getFirstElement("notifications_enabled")?.text?.toBoolean()
        } catch (ex: Exception){
            null
        }
    }

    /**
     * Builds an outgoing change; the timestamp keeps its initializer, the current UTC time in
     * milliseconds.
     */
    constructor(currentUserID: String, conferenceID: String, allowViewFullHistory: Boolean, allowAddMembersByMembers: Boolean, accessByPublicLink: Boolean, publicID: String, publicLink: String, notificationsEnabled: Boolean) {
        // A random UUID gives each outgoing change its own uid.
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
        this.allowAddMembersByMembers = allowAddMembersByMembers
        this.allowViewFullHistory = allowViewFullHistory
        this.accessByPublicLink = accessByPublicLink
        this.publicID = publicID
        this.publicLink = publicLink
        this.notificationsEnabled = notificationsEnabled
    }

    override fun toXML(): CharSequence {
        // Type, subtype and timestamp go out as attributes of the fenteno element, and the rest go
        // out as child elements.
        val xmlStringBuilder = XmlStringBuilder(this!!).attribute("type", TYPE).attribute("subtype", SUB_TYPE).attribute("timestamp", "$timestamp").rightAngleBracket()
                .element("uid",uid)
                .element("agent_id",agentID)
                .element("conference_id", conferenceID)
                .element("allow_view_full_history", if(allowViewFullHistory==true){"1"}else{"0"})
                .element("allow_add_members_by_members", if(allowAddMembersByMembers==true){"1"}else{"0"})
                .element("access_by_public_link", if(accessByPublicLink==true){"1"}else{"0"})
                .element("public_conference_id",publicID)
                .element("public_link",publicLink)
        // Leaving the element out when null makes the parsing constructor read it back as null
        // rather than false.
        if(notificationsEnabled!=null) {
            xmlStringBuilder.element("notifications_enabled", "$notificationsEnabled")
        }
        xmlStringBuilder
                .closeElement(this)

        return xmlStringBuilder.toString()
    }
}
