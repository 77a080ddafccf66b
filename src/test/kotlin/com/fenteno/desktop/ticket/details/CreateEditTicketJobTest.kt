package com.fenteno.desktop.ticket.details

import backend.Tickets
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.field.TicketTabPane
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.core.data.services.api.exceptions.ApiExceptionErrorResponse
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField
import com.fenteno.desktop.ticket.details.stage.TicketStage
import com.fenteno.desktop.ticket.details.ui.fragments.addOrUpdateHistoryMessage as addOrUpdateHistoryMessageAction
import com.fenteno.desktop.ticketpage.cells.BaseTableCell
import com.fenteno.desktop.ticketpage.list.TicketsListView
import com.google.gson.Gson
import java.util.UUID
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.Labeled
import javafx.scene.control.TextInputControl
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Popup
import javafx.stage.Window
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import retrofit2.HttpException

/**
 * The specialist's program makes a ticket for a line's client (the client hears of it and it is in both
 * users' lists), changes its priority (the change is in its history), and finishing it without its result is refused
 * with the code the ticket window shows. The tickets page, open while the ticket is made, lists it. The ticket's window
 * opens its Priority list and shows the error dialog of a save the server refuses.
 */
class CreateEditTicketJobTest {
    @Test
    fun `a specialist creates a ticket for a client, edits it, and a save without its result is refused`() {
        val stage = ProgramHarness.signedIn("alice", "alice123")
        onFx {
            stage.scene.lookup("#buttonRequests").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
                MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
        }
        fun find(node: Node): TicketsListView? = node as? TicketsListView ?: (node as? Parent)?.childrenUnmodifiable?.firstNotNullOfOrNull(::find)
        waitFor("the tickets page did not list its tickets") { onFx { find(stage.scene.root)!!.items.size } >= 3 }
        val alice = backend.state.userByLogin("alice")!!
        val carol = PeerXmpp("carol")
        val line = backend.state.lines.first { it.name == "Help Desk" }
        fun dict(name: String, n: Int = 0) = backend.state.raw.getAsJsonObject("ticketData").getAsJsonArray(name)[n].asJsonObject.get("id").asString
        val data = GlobalComponents.logicComponent.getTicketDataInteractor()
        val id = UUID.randomUUID().toString()

        runBlocking {
            data.createTicket(id, dict("channels"), dict("statuses"), dict("kinds"), dict("types"), line.id, carol.user.id, alice.id,
                "Printer jams", 0, "Paper jams on every page", null, TicketPriority.STANDARD, null, null)
        }
        carol.next<TicketAdd>("the client did not hear of the ticket") { it.ticketID == id }
        waitFor("the tickets page did not list the new ticket", 30) { onFx { find(stage.scene.root)!!.items.any { it.id == id } } }
        val statuses = (0..2).map { dict("statuses", it) }
        val listed = runBlocking {
            GlobalComponents.logicComponent.getTicketsInteractor().getTicketsFromServer(statuses, null, null, null, null, null, null, null,
                TicketsSort.CREATION, DateTime.now().plusMinutes(1), 50, null, null)
        }!!
        assertTrue(listed.any { it.id == id && it.initiator.id == carol.user.id })
        assertTrue(Tickets.visible(backend.state, Tickets.all.first { it.id == id }, carol.user.id))

        val loaded = runBlocking { data.loadTicket(id) }!!
        runBlocking {
            data.editTicket(id, loaded.transactionID, null, null, null, null, null, "Printer jams", 0, null, null, TicketPriority.HIGH, null, null)
        }
        val ticket = Tickets.all.first { it.id == id }
        assertEquals("HIGH", ticket.priority)
        assertTrue(ticket.history.any { it.type == "PRIORITY" && it.oldValue == "STANDARD" && it.newValue == "HIGH" })

        // Finished (a status after New) with no result: refused, with the code the window highlights the solution for.
        val reloaded = runBlocking { data.loadTicket(id) }!!
        val refused = assertThrows<HttpException> {
            runBlocking {
                data.editTicket(id, reloaded.transactionID, null, dict("statuses", 2), null, null, null, "Printer jams", 0, null, null, null, null, null)
            }
        }
        assertEquals(400, refused.code())
        val codes = Gson().fromJson(refused.response()!!.errorBody()!!.string(), ApiExceptionErrorResponse::class.java).errorCodes
        assertEquals(listOf("SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE"), codes)

        // The ticket's window, opened from its row. Its Priority field opens its list with the priority's icon
        // (each click threw StackOverflowError), and a save the server refuses (an empty summary) shows the error
        // dialog (it was only logged).
        fun nodes(node: Node): List<Node> = listOf(node) + ((node as? Parent)?.childrenUnmodifiable?.flatMap(::nodes) ?: emptyList())
        fun click(node: Node) = node.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
            MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
        onFx { click(nodes(find(stage.scene.root)!!).filterIsInstance<BaseTableCell<*, *>>().first { !it.isEmpty && (it.tableRow?.item as? TicketListItemModel)?.id == id }) }
        fun window() = onFx { Window.getWindows().filterIsInstance<TicketStage>().firstOrNull { it.isShowing }?.scene?.root?.let(::nodes) }
        var summary: TextInputControl? = null
        waitFor("the ticket's window did not show it") { summary = window()!!.filterIsInstance<TextInputControl>().first { onFx { it.text } == "Printer jams" }; true }
        var field: TicketComboboxField? = null
        waitFor("the ticket's window showed no Priority field", 15) {
            window()!!.filterIsInstance<TicketTabPane>().first().let { onFx { it.selectTab(TicketTabPane.SelectedTab.PARAMETERS) } }
            field = window()!!.filterIsInstance<TicketComboboxField>().first { it.fieldType == TicketsTooltipEvent.Type.PRIORITY }; true
        }
        val priority = field!!
        onFx { click(priority.fieldSkinBase.mainCombobox) }
        waitFor("the Priority field did not open its list with the priority's icon", 15) {
            onFx { Window.getWindows().filterIsInstance<Popup>().filter { it.isShowing }.flatMap { nodes(it.scene.root) }.any { it is IconImage && it.icon != null } }
        }
        onFx { click(priority.fieldSkinBase.mainCombobox) }
        onFx { summary!!.text = "" }
        val save = window()!!.filterIsInstance<Button>().firstOrNull { it.id == "ticketCreateButton" }
        assertTrue(save != null, "the ticket's window has no save button")
        onFx { save!!.fire() }
        val header = GlobalComponents.utilsComponent.getLocaleService().tr("tickets.dialog.error_dialog_header")
        waitFor("the refused save showed no error dialog", 30) { window()!!.any { it is Labeled && onFx { it.text } == header } }

        // A message of another ticket does not join the open ticket's history; one of its own does.
        val fragment = onFx { Window.getWindows().filterIsInstance<TicketStage>().first { it.isShowing }.rootFragment }
        val other = Tickets.all.first { it.summary == "Report export fails" }
        var elsewhere = ""
        var here = ""
        runBlocking {
            data.sendTicketMessage(other.id, text = "Export checked") { elsewhere = it.messageId }
            data.sendTicketMessage(id, text = "Printer checked") { here = it.messageId }
            fragment.addOrUpdateHistoryMessageAction(other.id, elsewhere, MessageState.ORIGINAL)
            fragment.addOrUpdateHistoryMessageAction(id, here, MessageState.ORIGINAL)
        }
        waitFor("the ticket's own message did not join its history", 30) { onFx { fragment.synchronizedItemsList.any { it.id == here } } }
        assertTrue(onFx { fragment.synchronizedItemsList.none { it.id == elsewhere } }, "another ticket's message joined the history")
    }
}
