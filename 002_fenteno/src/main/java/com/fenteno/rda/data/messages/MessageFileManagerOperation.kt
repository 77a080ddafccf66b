/*
 * Describes one file manager operation in a session (operation name, source and destination paths,
 * size, and start and finish times) and converts it to and from XML. One constructor takes the
 * values directly. The other parses a raw XML string by handing the reader to the companion xml(),
 * which builds a full instance whose fields are then copied over one by one. toXML writes every
 * field as text, with times shifted to UTC, and xml() reads the elements back in the order they
 * are written.
 */
package com.fenteno.rda.data.messages

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.redundent.kotlin.xml.Node

class MessageFileManagerOperation : Message {

    override val logTag: String = "RdaMessageFileManagerOperation"
    override var action: Int = RdaMessageType.FILE_MANAGER_OPERATION.value
    override var xmlRootName: String = RdaMessageType.FILE_MANAGER_OPERATION.text

    val rdaSessionID: String
    val operation: String
    val sourceFile: String
    val destFile: String
    val size: Long
    val started: DateTime?
    val finished: DateTime?

    // Parses the fields from a raw XML message
    constructor(message: String) {
        // xmlRootName is already set here because property initializers run before a secondary
        // constructor body. The outer element must be named by the FILE_MANAGER_OPERATION text.
        val parsedObject = message.konsumeXml().child(xmlRootName){xml(this)}
        rdaSessionID = parsedObject.rdaSessionID
        operation= parsedObject.operation
        sourceFile= parsedObject.sourceFile
        destFile= parsedObject.destFile
        size= parsedObject.size
        started= parsedObject.started
        finished= parsedObject.finished

    }

    constructor(
        rdaSessionID: String,
        operation: String,
        sourceFile: String,
        destFile: String,
        size: Long,
        started: DateTime?,
        finished: DateTime?
    ) {
        this.rdaSessionID = rdaSessionID
        this.operation = operation
        this.sourceFile = sourceFile
        this.destFile = destFile
        this.size = size
        this.started = started
        this.finished = finished
    }


    override fun toXML(): Node {

        val xmlRoot = super.toXML()
        xmlRoot.element("ra_session_id", rdaSessionID)
        xmlRoot.element("operation", operation)
        xmlRoot.element("source_file", sourceFile)
        xmlRoot.element("dest_file", destFile)
        // size is written as a Long and parsed back as a Long.
        xmlRoot.element("size", size.toString())
        // The time is shifted to UTC before formatting, so 10:00 in a UTC+3 zone is written as
        // 07:00. If the conversion throws, the current UTC time is written instead.
        xmlRoot.element("started", try {
            DateTime(started).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss")
        } catch (e: Exception) {
            DateTime(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss")
        })
        xmlRoot.element("finished", try {
            DateTime(finished).withZone(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss")
        } catch (e: Exception) {
            DateTime(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss")
        })
        return xmlRoot
    }

    companion object{
        fun xml(k: Konsumer):MessageFileManagerOperation{
            val rdaSessionID = k.childText("ra_session_id")
            val operation = k.childText("operation")
            val sourceFile = k.childText("source_file")
            val destFile = k.childText("dest_file")
            // A size of "2048" becomes 2048L. Text that is not a whole number makes toLong throw,
            // and the whole parse fails.
            val size = k.childText("size").toLong()
            // Dates are read in the year-first dashed UTC form that toXML writes.
            val started = k.childText("started").toDateTime("yyyy-MM-dd HH:mm:ss", true)
            val finished = k.childText("finished").toDateTime("yyyy-MM-dd HH:mm:ss", true)
            return MessageFileManagerOperation(
                rdaSessionID,
                operation,
                sourceFile,
                destFile,
                size,
                started,
                finished
            )
        }
    }
}
