package com.fenteno.desktop.core.data.services.files.tickets

import backend.State
import backend.Tickets
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileAdd
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.di.impl.GlobalComponents
import java.io.File
import javafx.scene.input.Clipboard
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The executor's program writes in a ticket (the initiator hears the message with one unread) and
 * attaches a file to it (the file server keeps the bytes and the initiator hears of the file); the file copied twice
 * stays on the clipboard.
 */
class TicketMessagesJobTest {
    @Test
    fun `an executor writes in a ticket and attaches a file, and the initiator hears both`() {
        ProgramHarness.signedIn("alice", "alice123")
        val carol = PeerXmpp("carol")
        val ticket = Tickets.all.first { it.summary == "Report export fails" }
        val data = GlobalComponents.logicComponent.getTicketDataInteractor()

        runBlocking { data.sendTicketMessage(ticket.id, text = "We are looking at the export") }
        val heard = carol.next<TicketReplica>("the initiator did not hear the message") { it.ticketId == ticket.id }
        assertEquals("We are looking at the export", heard.text)
        assertEquals(1, heard.unreadCount)
        assertEquals("We are looking at the export", ticket.history.last { it.type == "MESSAGE" }.newValue)

        val file = File.createTempFile("export-log", ".txt").apply { writeText("line 80%: timeout") ; deleteOnExit() }
        val fileId = UUID.randomUUID().toString()
        val files = GlobalComponents.logicComponent.getTicketFilesInteractor()
        files.checkAndWork() // as the ticket window does when it shows
        files.startLoadFile(
            LoadTicketFileData.SendTicketFileData(ticket.id, fileId, file.name, State.md5(file.readText()), file.length(), file.absolutePath)
        )
        waitFor("the file did not reach the file server") { ticket.files.any { it.id == fileId } }
        assertArrayEquals(file.readBytes(), ticket.files.first { it.id == fileId }.bytes)
        carol.next<ServiceRequestFileAdd>("the initiator did not hear of the file") { it.fileName == file.name }

        repeat(2) { ProgramHarness.onFx { files.copySelectedFileToBuffer(file.absolutePath) } }
        assertEquals(listOf(file), ProgramHarness.onFx { Clipboard.getSystemClipboard().files })
    }
}
