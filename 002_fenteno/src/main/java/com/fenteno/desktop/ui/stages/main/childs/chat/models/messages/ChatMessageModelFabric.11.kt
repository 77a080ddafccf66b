package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore
import com.gitlab.mvysny.konsumexml.anyName
import kotlin.jvm.internal.Ref

class ChatMessageModelFabric : IChatMessageModelFabric {

    override var mediaFilesPathBase: String? = null

    private fun Konsumer.addConferenceAddedMembers(
        initiatorID: Ref.ObjectRef<String>,
        addedMembersIDs: ArrayList<String>
    ): Boolean {
        // The name element must precede the list element, because children are consumed in order.
        initiatorID.element = childText("name")

        // The result is true only if at least one member was added.
        return addedMembersIDs.addAll(child("addname") { addedMemberNames() })
    }

    private fun Konsumer.removeConferenceMembers(
        initiatorID: Ref.ObjectRef<String>,
        removedMembersIDs: ArrayList<String>
    ): Boolean {
        initiatorID.element = childText("name")
        return removedMembersIDs.addAll(child("deletename") {
            children("member") { text() }
        })
    }

    private fun Konsumer.setNewConferenceAdmin(
        initiatorID: Ref.ObjectRef<String>,
        newAdminID: Ref.ObjectRef<String>,
    ) {
        initiatorID.element = childText("name")
        newAdminID.element = childText("admin")
    }

    /**
     * Each child fills at most one counter and unknown children are skipped. Counters whose
     * element is absent keep the caller's starting value; a repeated element overwrites the
     * earlier one.
     */
    private fun readRaTime(
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef,
        children: Konsumer
    ) {
        when (children.localName) {
            "duration" -> durationInSeconds.element = children.text().toInt()
            "downloadfiles_size" -> downloadedFilesSize.element =
                children.text().replace(",", ".").toFloat()

            "downloadfiles_count" -> downloadedFilesCount.element = children.text().toInt()
            "uploadfiles_size" -> uploadedFilesSize.element =
                children.text().replace(",", ".").toFloat()

            "uploadfiles_count" -> uploadedFilesCount.element = children.text().toInt()
            else -> children.skipContents()
        }
    }

    private fun Konsumer.readRaChildren(
        durationInSeconds: Ref.IntRef,
        downloadedFilesCount: Ref.IntRef,
        uploadedFilesCount: Ref.IntRef,
        downloadedFilesSize: Ref.FloatRef,
        uploadedFilesSize: Ref.FloatRef
    ): List<Unit> {
        return children(anyName) {
            readRaTime(
                durationInSeconds,
                downloadedFilesCount,
                uploadedFilesCount,
                downloadedFilesSize,
                uploadedFilesSize,
                this
            )
        }
    }

    private fun Konsumer.parseSingleNameField(fieldName: String): String {
        val filedValue = Ref.ObjectRef<String>()
        filedValue.element = ""

        // Other children are ignored. If the field is absent the result stays "", and if it
        // repeats the last value wins.
        this@parseSingleNameField.allChildrenAutoIgnore(Names.of(fieldName)) {
            readFieldValue(filedValue = filedValue, children = this)
        }

        return filedValue.element
    }

    private fun readRaDuration(
        durationInSeconds: Ref.IntRef,
        children: Konsumer
    ) {
        if (children.localName == "duration") {
            durationInSeconds.element = children.text().toInt()
        } else {
            children.skipContents()
        }
    }

    private fun Konsumer.readRaDurationElements(
        durationInSeconds: Ref.IntRef,
    ): List<Unit> {
        return children(anyName) {
            readRaDuration(durationInSeconds, this)
        }
    }

    private fun readFileElements(
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>,
        children: Konsumer
    ) {
        // Comments keep their whitespace; the other fields are trimmed by the default text()
        // handling.
        when (children.localName) {
            "filename" -> fileName.element = children.text()
            "filesize" -> fileSizeInBytes.element = children.text().toLong()
            "from" -> from.element = children.text()
            "comment" -> comment.element = children.text(Whitespace.preserve)
            else -> children.skipContents()
        }
    }

    private fun Konsumer.readFileElements(
        from: Ref.ObjectRef<String?>,
        fileName: Ref.ObjectRef<String?>,
        fileSizeInBytes: Ref.LongRef,
        comment: Ref.ObjectRef<String?>,
    ): List<Unit> {
        return children(anyName) {
            readFileElements(
                from = from,
                fileName = fileName,
                fileSizeInBytes = fileSizeInBytes,
                comment = comment,
                children = this
            )
        }
    }

    /**
     * Every button in every row is flattened into one list, in document order.
     */
    private fun Konsumer.readButtonRow(buttonItems: ArrayList<String>) {
        children("button") {
            // Konsumer reads children in document order, so an id must come before its text. A
            // button with an id renders as "7 - Yes", one without as just its text.
            val id = childTextOrNull("id")

            if (id != null) {
                buttonItems.add("$id - ${childText("text")}")
            } else {
                buttonItems.add(childText("text"))
            }
        }
    }

    private fun Konsumer.readKeyboardRow(buttonItems: ArrayList<String>) {
        children("row") {
            readButtonRow(buttonItems = buttonItems)
        }
    }

    private fun Konsumer.readBotTextBody(
        body: Ref.ObjectRef<String?>,
        isAbility: Boolean,
        buttonItems: ArrayList<String>
    ) {
        // A missing body becomes an empty string rather than null.
        body.element = childTextOrNull("body", Whitespace.preserve) ?: ""

        // Only ability messages read the optional keyboard; other messages drop the remaining
        // children.
        if (isAbility) {
            childOrNull("keyboard") {
                readKeyboardRow(buttonItems = buttonItems)
            }
        } else {
            skipContents()
        }
    }

    private fun Konsumer.readSupportLineTicketSystemElements(
        ticketID: Ref.ObjectRef<String?>,
        serviceNumber: Ref.ObjectRef<String>,
        ticketOwnerID: Ref.ObjectRef<String?>,
        initiatorID: Ref.ObjectRef<String?>
    ) {
        this@readSupportLineTicketSystemElements.children(anyName) {
            when (localName) {
                "initiator_id" -> initiatorID.element = this@children.text()
                "service_request_number" -> serviceNumber.element =
                    this@children.text().substringAfter('-')

                "service_request_id" -> ticketID.element = this@children.text()
                "owner_id" -> ticketOwnerID.element = this@children.text()
                else -> this@children.skipContents()
            }
        }
    }

    private fun readFieldValue(filedValue: Ref.ObjectRef<String>, children: Konsumer) {
        filedValue.element = children.text()
    }
}
