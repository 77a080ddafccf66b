/*
 * Carries the fields reported when a remote desktop session closes, and converts them between
 * objects and XML. Incoming text goes through the String constructor, which hands the root element
 * to the companion xml reader and copies the resulting fields. Outgoing messages start from toXML,
 * which writes the same child names in the same order that xml reads them. The byte conversions
 * all pass through to the Message defaults.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.redundent.kotlin.xml.Node

public class MessageNotifyCloseRemoteDesktop : Message {
    override val logTag: String = "RdaMessageNotifyCloseRemoteDesktop"
    override var action: Int = RdaMessageType.NOTIFY_CLOSE_REMOTE_DESKTOP.value
    override var xmlRootName: String = "notify_close_remote_desktop"

    public val rdaSessionID: String
    public val closedByUser: Boolean
    public val errorCode: Int
    public val showDurationInSec: Int
    public val networkLoad: Long

    // Parses the fields from the message's XML text
    public constructor(message: String) {
        // The root element must be named by the enum's text. xml builds a complete temporary
        // instance, and its fields are copied below because a Kotlin constructor cannot return a
        // different object.
        val msg = (message.konsumeXml().child(RdaMessageType.NOTIFY_CLOSE_REMOTE_DESKTOP.text) {
            xml(this)
        } as MessageNotifyCloseRemoteDesktop)
        this.rdaSessionID = msg.rdaSessionID
        this.closedByUser = msg.closedByUser
        this.errorCode = msg.errorCode
        this.showDurationInSec = msg.showDurationInSec
        this.networkLoad = msg.networkLoad
    }

    /**
     * Every val is set in each secondary constructor, because the class has no primary constructor
     * to assign them.
     */
    public constructor(
        rdaSessionID: String,
        closedByUser: Boolean,
        errorCode: Int,
        showDurationInSec: Int,
        networkLoad: Long
    ) {
        this.rdaSessionID = rdaSessionID
        this.closedByUser = closedByUser
        this.errorCode = errorCode
        this.showDurationInSec = showDurationInSec
        this.networkLoad = networkLoad
    }


    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        // Each child is appended in the order xml consumes them. Numbers and booleans go through
        // toString, so a closedByUser of false becomes the text false and an errorCode of 7
        // becomes 7.
        xmlRoot.element(name = "ra_session_id", value = rdaSessionID)
        xmlRoot.element(name = "closed_by_user", value = closedByUser.toString())
        xmlRoot.element(name = "error_code", value = errorCode.toString())
        xmlRoot.element(name = "show_duration_in_sec", value = showDurationInSec.toString())
        xmlRoot.element(name = "network_load", value = networkLoad.toString())
        return xmlRoot
    }

    /**
     * These overrides only pass straight through to the Message implementations.
     */
    override fun xmlToByteArray(): ByteArray {
        return super.xmlToByteArray()
    }

    override fun createByteMessage(action: Int, xmlInByteArray: ByteArray): ByteArray {
        return super.createByteMessage(action, xmlInByteArray)
    }

    override fun createByteMessage(): ByteArray {
        return super.createByteMessage()
    }

    companion object {
        fun xml(k: Konsumer): MessageNotifyCloseRemoteDesktop {
            val rdaSessionID = k.childText("ra_session_id")
            // toBoolean gives true only for the text true in any letter case; any other text,
            // including an empty element, gives false rather than an error.
            val closedByUser = k.childText("closed_by_user").toBoolean()
            val errorCode = k.childInt("error_code")
            val showDurationInSec = k.childInt("show_duration_in_sec")
            // The value is read as text and parsed as Long, so values within the Long range
            // parse.
            val networkLoad = k.childText("network_load").toLong()
            return MessageNotifyCloseRemoteDesktop(
                rdaSessionID = rdaSessionID,
                closedByUser = closedByUser,
                errorCode = errorCode,
                showDurationInSec = showDurationInSec,
                networkLoad = networkLoad
            )
        }
    }
}
