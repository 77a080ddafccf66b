/*
 * Converts a conference permission change, subtype "permission", between a Smack Message and the
 * "fenteno" extension element. Parsing treats uid, agent_id, conference_id, owner_id and
 * permission_level as required children and multi_admins as optional. Building from fields makes a
 * random uid and leaves timestamp at 0. toXML writes newAdminID under owner_id and adds
 * multi_admins only when it is set, which matches how the parser tolerates its absence.
 * generateMessageTextBody gives a short body naming the acting agent and the new admin.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferencePermission : FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "permission"
    }

    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"
    override var timestamp: Long = 0
    val uid: String
    val agentID: String
    val conferenceID: String
    val newAdminID: String
    val permissionLevel: Int
    val multiAdmins: Boolean?

    constructor(
        message: Message
    ) {
        val extension = message.getExtension(elementName, namespace) as StandardExtensionElement
        uid = (extension.getElements("uid").first() as StandardExtensionElement).text
        agentID = (extension.getElements("agent_id").first() as StandardExtensionElement).text
        conferenceID = (extension.getElements("conference_id").first() as StandardExtensionElement).text
        newAdminID = (extension.getElements("owner_id").first() as StandardExtensionElement).text
        // toInt throws NumberFormatException on text that is not a number, such as "high", so a
        // malformed level fails the whole parse, unlike multi_admins below.
        permissionLevel = (extension.getElements("permission_level").first() as StandardExtensionElement).text.toInt()
        this.timestamp = message.timeMillis(extension)
        // A missing multi_admins tag yields null through the safe calls. Present text is true only
        // when it equals "true" ignoring case, so "1" or "yes" gives false, not null.
        multiAdmins = try {
            extension.getFirstElement("multi_admins")?.text?.toBoolean()
        } catch(e: Exception)  {
            null
        }
    }

    constructor(
        currentUserID: String,
        conferenceID: String,
        newAdminID: String,
        permissionLevel: Int,
        multiAdmins: Boolean?
    ) {
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
        this.newAdminID = newAdminID
        this.permissionLevel = permissionLevel
        this.multiAdmins = multiAdmins
    }



    override fun toXML(): CharSequence {
        val builder =  XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .element("owner_id", newAdminID)
            .element("permission_level", permissionLevel.toString())
        // Leaving the tag out for null means a reader's getFirstElement finds nothing and gets
        // null back. Writing the text "null" instead would parse back as false.
        if(multiAdmins != null)
            builder.element("multi_admins", multiAdmins.toString())
        return builder
            .closeElement(this)
            .toString()
    }

    /**
     * Only the agent and newAdminID go into the body; the permission level and multi_admins are
     * left out.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .element("admin", newAdminID)
            .closeElement(this)
            .toString()
    }

}
