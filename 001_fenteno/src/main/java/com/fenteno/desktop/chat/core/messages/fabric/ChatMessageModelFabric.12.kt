package com.fenteno.desktop.chat.core.messages.fabric

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore
import com.gitlab.mvysny.konsumexml.anyName
import kotlin.jvm.internal.Ref

class ChatMessageModelFabric : IChatMessageModelFabric {

    /**
     * The name element is the initiator, while conferencename holds the new name; fields that are
     * absent keep the caller's values.
     */
    private fun readConferenceNameField(node: Konsumer, initiatorID: Ref.ObjectRef<String?>, newName: Ref.ObjectRef<String?>) {
        when (node.localName) {
            "name" -> initiatorID.element = node.text()
            "conferencename" -> newName.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun readConferenceNameFields(node: Konsumer, initiatorID: Ref.ObjectRef<String?>, newName: Ref.ObjectRef<String?>) {
        node.children(anyName) {
            readConferenceNameField(this, initiatorID, newName)
        }
    }

    private fun readMemberText(node: Konsumer): String {
        return node.text()
    }

    private fun readMemberIDs(node: Konsumer): List<String> {
        return node.children("member") {
            readMemberText(this)
        }
    }

    private fun readAddedMembers(node: Konsumer, initiatorID: Ref.ObjectRef<String?>, addedMembersIDs: MutableList<String?>): Boolean {
        // The name child is read before addname, which follows the element order this parser
        // consumes.
        initiatorID.element = node.childText("name")
        return addedMembersIDs.addAll(node.child("addname") {
            readMemberIDs(this)
        })
    }

    private fun readRemovedMemberText(node: Konsumer): String {
        return node.text()
    }

    private fun readRemovedMemberIDs(node: Konsumer): List<String> {
        return node.children("member") {
            readRemovedMemberText(this)
        }
    }

    private fun readRemovedMembers(node: Konsumer, initiatorID: Ref.ObjectRef<String?>, removedMembersIDs: MutableList<String?>): Boolean {
        initiatorID.element = node.childText("name")
        return removedMembersIDs.addAll(node.child("deletename") {
            readRemovedMemberIDs(this)
        })
    }

    private fun readNewAdmin(node: Konsumer, initiatorID: Ref.ObjectRef<String?>, newAdminID: Ref.ObjectRef<String?>) {
        initiatorID.element = node.childText("name")
        newAdminID.element = node.childText("admin")
    }

    private fun readRaField(
        node: Konsumer,
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef
    ) {
        when (node.localName) {
            "duration" -> durationInSeconds.element = node.text().toInt()
            "downloadfiles_size" -> downloadedFilesSize.element = node.text().replace(",", ".").toFloat()
            "downloadfiles_count" -> downloadedFilesCount.element = node.text().toInt()
            "uploadfiles_size" -> uploadedFilesSize.element = node.text().replace(",", ".").toFloat()
            "uploadfiles_count" -> uploadedFilesCount.element = node.text().toInt()
            else -> node.skipContents()
        }
    }

    private fun readRaFields(
        node: Konsumer,
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef
    ) {
        node.children(anyName) {
            readRaField(this, durationInSeconds, downloadedFilesCount, uploadedFilesCount, downloadedFilesSize, uploadedFilesSize)
        }
    }

    /**
     * Only duration is kept here; every other child is skipped.
     */
    private fun readRaDuration(node: Konsumer, durationInSeconds: Ref.IntRef) {
        if (node.localName == "duration") {
            durationInSeconds.element = node.text().toInt()
        } else {
            node.skipContents()
        }
    }

    private fun readRaDurationFields(node: Konsumer, durationInSeconds: Ref.IntRef) {
        node.children(anyName) {
            readRaDuration(this, durationInSeconds)
        }
    }

    private fun readFileField(
        node: Konsumer,
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>
    ) {
        // The comment keeps its whitespace, unlike the other fields; filesize is parsed as a Long
        // and throws on non-numeric text.
        when (node.localName) {
            "filename" -> fileName.element = node.text()
            "filesize" -> fileSizeInBytes.element = node.text().toLong()
            "from" -> from.element = node.text()
            "comment" -> comment.element = node.text(Whitespace.preserve)
            else -> node.skipContents()
        }
    }

    private fun readFileFields(
        node: Konsumer,
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>
    ) {
        node.children(anyName) {
            readFileField(this, from, fileName, fileSizeInBytes, comment)
        }
    }

    /**
     * Items from every row are appended to one flat list, as "id - text" when an id exists, so id
     * "7" and text "Yes" give "7 - Yes", or just the text when no id exists.
     */
    private fun addButtonItem(node: Konsumer, buttonItems: MutableList<String?>): Boolean {
        val id = node.childTextOrNull("id")
        return if (id != null) {
            buttonItems.add("$id - " + node.childText("text"))
        } else {
            buttonItems.add(node.childText("text"))
        }
    }

    private fun readButtons(node: Konsumer, buttonItems: MutableList<String?>): List<Boolean> {
        return node.children("button") {
            addButtonItem(this, buttonItems)
        }
    }

    private fun readButtonRows(node: Konsumer, buttonItems: MutableList<String?>): List<List<Boolean>> {
        return node.children("row") {
            readButtons(this, buttonItems)
        }
    }

    private fun readBotTextBody(node: Konsumer, body: Ref.ObjectRef<String?>, isProvidedLine: Boolean, buttonItems: MutableList<String?>) {
        // A missing body becomes an empty string, never null.
        body.element = node.childTextOrNull("body", Whitespace.preserve) ?: ""

        // The keyboard is read only for a provided line; otherwise the rest of the element is
        // skipped, so no buttons are added.
        if (isProvidedLine) {
            node.childOrNull("keyboard") {
                readButtonRows(this, buttonItems)
            }
        } else {
            node.skipContents()
        }
    }

    private fun readSupportLineField(
        node: Konsumer,
        ticketID: Ref.ObjectRef<String?>,
        serviceNumber: Ref.ObjectRef<String?>,
        ticketOwnerID: Ref.ObjectRef<String?>,
        initiatorID: Ref.ObjectRef<String?>
    ) {
        when (node.localName) {
            "initiator_id" -> initiatorID.element = node.text()
            "service_request_number" -> serviceNumber.element = node.text().substringAfter('-')
            "service_request_id" -> ticketID.element = node.text()
            "owner_id" -> ticketOwnerID.element = node.text()
            else -> node.skipContents()
        }
    }

    private fun readSupportLineFields(
        node: Konsumer,
        ticketID: Ref.ObjectRef<String?>,
        serviceNumber: Ref.ObjectRef<String?>,
        ticketOwnerID: Ref.ObjectRef<String?>,
        initiatorID: Ref.ObjectRef<String?>
    ) {
        node.children(anyName) {
            readSupportLineField(this, ticketID, serviceNumber, ticketOwnerID, initiatorID)
        }
    }

    private fun readSingleNameField(node: Konsumer, fieldName: String): String {
        val filedValue = Ref.ObjectRef<String>()
        filedValue.element = ""
        // Children with other names are ignored; if the name repeats, the last one wins, and with
        // no match the result is an empty string.
        node.allChildrenAutoIgnore(Names.of(fieldName)) {
            filedValue.element = text()
        }
        return filedValue.element
    }
}
