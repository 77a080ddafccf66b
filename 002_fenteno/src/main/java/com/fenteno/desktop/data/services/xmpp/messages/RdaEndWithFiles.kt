/*
 * Holds a session-end record of type "rda" with file transfers: uid, source and destination
 * agents, support line, start and end times, duration, and upload and download file counts and
 * sizes. One constructor takes the values directly for sending. The other reads them from the
 * "fenteno" extension of a received Message, matching each field to its child element by name.
 * toXML writes the same fields under subtype "end_withtransferfiles" with a timestamp attribute,
 * and generateMessageTextBody builds a shorter element with only the agents and transfer figures.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaEndWithFiles : FentenoXmppExt {

    /**
     * Send time for locally built instances. The Message constructor replaces it with
     * message.timeMillis(element).
     */
    override var timestamp: Long = System.currentTimeMillis()
    /**
     * Each field is set once by either constructor; from maps to src_agent, to maps to dst_agent,
     * and supportLineID maps to service_id, both when reading and when writing.
     */
    val uid: String
    val from: String
    val to: String
    val supportLineID: String
    val startTime: Long
    val endTime: Long
    val duration: Int
    val downloadFilesCount: Int
    val uploadFilesCount: Int
    /**
     * toXML writes the sizes with Float.toString, so 2.5f becomes "2.5", which toFloat in the
     * Message constructor turns back into 2.5.
     */
    val downloadFilesSize: Float
    val uploadFilesSize: Float

    constructor(
        uid: String,
        from: String,
        to: String,
        supportLineId: String,
        startTime: Long,
        endTime: Long,
        duration: Int,
        downloadFilesCount: Int,
        uploadFilesCount: Int,
        downloadFilesSize: Float,
        uploadFilesSize: Float
    ) {
        this.uid = uid
        this.from = from
        this.to = to
        this.supportLineID = supportLineId
        this.startTime = startTime
        this.endTime = endTime
        this.duration = duration
        this.downloadFilesCount = downloadFilesCount
        this.uploadFilesCount = uploadFilesCount
        this.downloadFilesSize = downloadFilesSize
        this.uploadFilesSize = uploadFilesSize
    }

    constructor(message: Message) {
        // Throws if the "fenteno" extension is absent or not a StandardExtensionElement. A
        // missing child fails at .text, and non-numeric or out-of-range text throws
        // NumberFormatException.
        val standardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // This runs after the field initializer, so a received instance keeps the time taken from
        // the message rather than its construction time.
        timestamp = message.timeMillis(standardExtensionElement)
        uid = standardExtensionElement.getFirstElement("uid").text
        from = standardExtensionElement.getFirstElement("src_agent").text
        to = standardExtensionElement.getFirstElement("dst_agent").text
        supportLineID = standardExtensionElement.getFirstElement("service_id").text
        startTime = standardExtensionElement.getFirstElement("start_time").text.toLong()
        endTime = standardExtensionElement.getFirstElement("end_time").text.toLong()
        duration = standardExtensionElement.getFirstElement("duration").text.toInt()
        // Children are looked up by name, so their order in the received element does not matter;
        // toXML writes upload figures before download figures.
        downloadFilesCount = standardExtensionElement.getFirstElement("download_files_count").text.toInt()
        uploadFilesCount = standardExtensionElement.getFirstElement("upload_files_count").text.toInt()
        downloadFilesSize = standardExtensionElement.getFirstElement("download_files_size").text.toFloat()
        uploadFilesSize = standardExtensionElement.getFirstElement("upload_files_size").text.toFloat()
    }

    override fun toXML(): CharSequence {
        // Attributes must be added before rightAngleBracket closes the opening tag, because after
        // it only child elements can follow. An empty Files element is written last, and the
        // Message constructor does not read it.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", this.uid)
            .element("src_agent", this.from)
            .element("dst_agent", this.to)
            .element("service_id", this.supportLineID)
            .element("start_time", this.startTime.toString())
            .element("end_time", this.endTime.toString())
            .element("duration", this.duration.toString())
            .element("upload_files_count", this.uploadFilesCount.toString())
            .element("upload_files_size", this.uploadFilesSize.toString())
            .element("download_files_count", this.downloadFilesCount.toString())
            .element("download_files_size", this.downloadFilesSize.toString())
            .openElement("Files")
            .closeElement("Files")
            .closeElement(this)
            .toString()
    }

    /**
     * Names the agents from and to instead of src_agent and dst_agent, and leaves out uid,
     * service_id, the times and the type attributes; with duration 90, the output holds
     * <duration>90</duration>.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
            .element("from", this.from)
            .element("to", this.to)
            .element("duration", this.duration.toString())
            .element("upload_files_count", this.uploadFilesCount.toString())
            .element("upload_files_size", this.uploadFilesSize.toString())
            .element("download_files_count", this.downloadFilesCount.toString())
            .element("download_files_size", this.downloadFilesSize.toString())
            .closeElement(this)
            .toString()
    }

    companion object{
        /**
         * The other rda messages also use TYPE "rda", so only SUB_TYPE distinguishes this record.
         */
        const val TYPE: String = "rda"
        const val SUB_TYPE: String = "end_withtransferfiles"
    }
}
