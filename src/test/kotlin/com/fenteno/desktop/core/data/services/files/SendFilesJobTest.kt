package com.fenteno.desktop.core.data.services.files

import backend.Files
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.di.impl.GlobalComponents
import java.io.File
import java.nio.file.Files as NioFiles
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * Alice's program sends a file with a caption to a group and an image to a colleague; the file server keeps what
 * was sent and announces it, bob (an XMPP session of the program's XmppService) hears both, and alice's copies become
 * loaded; bob's row in her contacts list previews the file.
 */
class SendFilesJobTest {
    @Test
    fun `a file goes to a group and an image to a colleague`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val bob = PeerXmpp("bob")
        val logic = GlobalComponents.logicComponent
        val group = runBlocking { logic.getConferenceManagementInteractor().createConference("Files", true, true, false, null, true, setOf(bob.user.id)) }
        bob.next<ConferenceInvite>("bob was not invited") { it.conferenceID == group.id }
        val dir = NioFiles.createTempDirectory("groups-send").toFile()

        // A file with a caption to the group
        val report = File(dir, "report.txt").apply { writeText("Quarterly report\n") }
        val sent = logic.getConferenceChatInteractor()
            .writeFileMessageAndScheduleUpload("", group.id, report.absolutePath, report.name, report.length(), AttachedFileForm.FILE, "see the report")
        val done = bob.next<ConferenceFileDone>("bob did not get the group file") { it.messageId == sent.messageID }
        assertEquals("report.txt", done.fileName)
        assertEquals("see the report", done.comment)
        assertArrayEquals(report.readBytes(), Files.files[done.fileID]!!.bytes)
        waitFor("alice's copy of the file was not loaded") {
            logic.getFileRepository().getConferenceFileTransfer(sent.messageID).fileStatus == ChatFileStatus.LOADED
        }

        // An image to the colleague: bob hears it as a file of no line (the colleague chat), with a preview
        val image = File(dir, "picture.png").also { File("001_fenteno/src/main/resources/images/icons/ico-app.png").copyTo(it) }
        val p2p = logic.getColleagueChatInteractor()
            .writeFileMessageAndScheduleUpload("", bob.user.id, image.absolutePath, image.name, image.length(), AttachedFileForm.IMAGE, "the logo")
        val upload = bob.next<FileUploadDone>("bob did not get the image") { it.messageId == p2p.messageID }
        assertEquals("00000000-0000-0000-0000-000000000000", upload.supportLineID)
        assertEquals("picture.png", upload.fileName)
        assertArrayEquals(image.readBytes(), Files.files[upload.fileID]!!.bytes)
        assertEquals(true, upload.previewSizes.matches(Regex("\\d+x\\d+")))

        // Bob's row in alice's contacts list previews the sent file by its name, with its caption under it (as the popup does).
        ChatsHarness.contacts(main)
        val list = main.rootFragment.contactsListFragment
        fun bobRow() = onFx { (list.currentListFragment as? DefaultListContactsFragment<*>)?.synchronizedItemsList?.firstOrNull { it.id == bob.user.id } }
        waitFor("bob's row does not preview the file") { bobRow()?.lastMessageModel?.text?.get() == "picture.png" }
        assertEquals("the logo", bobRow()!!.lastMessageModel!!.subText)

        // Alice deletes the image from the chat's side panel: the delete notice goes to bob.
        runBlocking { logic.getContactsSideFilesInteractor().deleteFileMessage(p2p.messageID) }
        bob.next<FileUploadDeleted>("bob did not hear of the deleted image") { it.uid == p2p.messageID }
    }

    @Test
    fun `an image preview already within a chat message's bounds keeps its size`() {
        // FileMessageModel's bounds: at least 200x120, at most 250x300
        assertEquals(240 to 150, FileUtils.correctPreviewSizes(240, 150, 200, 120, 250, 300, 0))
    }
}
