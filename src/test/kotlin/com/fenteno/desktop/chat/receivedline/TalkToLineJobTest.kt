package com.fenteno.desktop.chat.receivedline

import backend.Groups
import backend.Messages
import backend.RouterAuth
import backend.Tickets
import backend.Treatments
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder
import com.google.gson.Gson
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javafx.geometry.Orientation
import javafx.scene.Parent
import javafx.scene.control.ScrollBar
import javafx.scene.layout.Pane
import javafx.scene.layout.Region
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The client's program shows the line's bot menu, sends a question, hears the specialist's answer and
 * the closing, gets suggestions from the line's answered questions while typing, and rates the finished treatment;
 * the chat, left and opened again, keeps the rating and draws its feed the width of its pane; a ticket made for
 * her comes into her open chat.
 */
class TalkToLineJobTest {
    @Test
    fun `a client asks a line, hears the answer and the closing, gets suggestions and rates the treatment`() {
        val main = ProgramHarness.signedIn("carol", "carol123")
        val carol = backend.state.userByLogin("carol")!!
        val alice = PeerXmpp("alice")
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val room = "${carol.id}-${line.id}@conference.${backend.state.domain}"
        val chat = GlobalComponents.logicComponent.getSupportLineChatInteractor()
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!

        // The bot menu of the line, as the backend serves it.
        val lineEntity = chat.getSupportLine(line.id)
        assertTrue(lineEntity.botAvailable, "the line's bot menu is not offered")
        assertEquals(listOf(listOf("Opening hours", "Talk to a specialist")), lineEntity.botMenuData)

        // The question goes out through the program; the line keeps it and opens a treatment.
        val question = chat.writeTextMessageToCache("How do I reset my password?", lineEntity, null)!!
        runBlocking { chat.provideSendMessage(question, lineEntity) }
        waitFor("the line did not get the question") { Messages.byId(question.messageID)?.text == "How do I reset my password?" }
        assertTrue(Treatments.open(carol.id, line.id) != null)

        // The specialist answers in the room; the client's program stores the answer.
        val answer = UUID.randomUUID().toString()
        runBlocking {
            alice.xmpp.sendMessageSync(room, Message.Type.groupchat, arrayOf(
                ReplicaClientUserChat(answer, System.currentTimeMillis(), alice.user.id, carol.id, line.id, alice.user.id, "spec",
                    null, "", "", "", "", "", emptyList())
            ), "Open Settings and choose Reset password.")
        }
        waitFor("the answer did not reach the client") { db.supportLineMessageDataQueries.getMessageAuthorID(answer).executeAsOneOrNull() == alice.user.id }

        // Carol's own read mark, back from the room, reads none of her lines; the specialist's reads them.
        fun questionStatus() = db.supportLineMessageDataQueries.queryForId(question.messageID).executeAsOne().status
        runBlocking { chat.markChatAsRead(lineEntity, answer) }
        waitFor("the line did not get carol's read mark") { Messages.byId(answer)?.readBy?.containsKey(carol.id) == true }
        Thread.sleep(2000)
        assertNotEquals("IS_READ", questionStatus(), "carol's own read mark read her question")
        // Her own mark, handed back from her nick with a count from before her read, leaves the line's count.
        val lineRepository = GlobalComponents.logicComponent.getSupportLineRepository()
        val count = lineRepository.getSupportLineUnreadCount(line.id)
        val reads = CopyOnWriteArrayList<String>()
        val listener = object : XmppSupportLineMessageReadEvent {
            override suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
                if (supportLineId == line.id) reads += receiverID
            }
        }
        GlobalComponents.logicComponent.getXmppInteractor().addXmppEventListener(listener)
        val occupants = backend.xmpp.room(room).occupants
        Groups.announce(occupants.values, "$room/${occupants.entries.first { it.value.userId == carol.id }.key}", "read", "service", listOf("uid" to UUID.randomUUID(),
            "owner_user_id" to carol.id, "service_id" to line.id, "message_id" to answer, "receiver_id" to carol.id, "remaining_unread" to count + 1), "groupchat")
        waitFor("carol's program did not get her read mark back") { reads.isNotEmpty() }
        GlobalComponents.logicComponent.getXmppInteractor().removeXmppEventListener(listener)
        assertEquals(count, lineRepository.getSupportLineUnreadCount(line.id), "carol's own mark set the count it carried")
        alice.xmpp.sendMessageAsync(room, Message.Type.groupchat, arrayOf(ReadService(System.currentTimeMillis(), UUID.randomUUID().toString(),
            carol.id, line.id, question.messageID, alice.user.id, 0)), null)
        waitFor("the specialist's read mark did not read carol's question") { questionStatus() == "IS_READ" }

        // While typing, the line suggests its answered question.
        val suggestions = runBlocking { chat.loadSuggestions(line.id, "password reset does not work") }!!
        assertEquals("How do I reset my password?", suggestions.first().text)

        // The specialist closes the treatment; the client's program writes the finished line, and rates it.
        val treatment = Treatments.open(carol.id, line.id)!!
        alice.xmpp.sendMessageAsync(room, Message.Type.groupchat, arrayOf(NssRemoved(alice.user.id, carol.id, line.id, treatment.id)), null)
        var finished = ""
        waitFor("the client did not get the finished treatment") {
            finished = Messages.of(Messages.line(carol.id, line.id)).lastOrNull { it.type == 82 }?.id ?: ""
            finished.isNotEmpty() && db.supportLineMessageDataQueries.queryForId(finished).executeAsOneOrNull() != null
        }
        runBlocking { chat.setTreatmentQuality(finished, line.id, TreatmentQuality.GOOD) }
        waitFor("the rating was not stored") { Treatments.ratings[finished] == (carol.id to 5) }
        waitFor("the client did not keep its rating") { db.treatmentQualitieDataQueries.getQualityValue(finished).executeAsOneOrNull() == 5 }

        // The chat, left and opened again, draws the rated cell the width of the feed (no horizontal bar).
        val navigator = main.rootFragment.supportLinesListFragment.navigator
        repeat(2) {
            onFx { main.rootFragment.onMenuSelectHome(); main.rootFragment.onMenuSelectSupportLines() }
            waitFor("the line's chat did not open") {
                onFx { navigator.showSupportLineChat(chatID = line.id) }
                onFx { (navigator.currentChat as? ReceivedLineChatFragment)?.items?.any { it.id == finished } } == true
            }
        }
        val lineChat = onFx { navigator.currentChat } as ReceivedLineChatFragment
        assertEquals(TreatmentQuality.GOOD, (ChatsHarness.feed(lineChat).first { it.id == finished } as QualitySystemTextMessageModel).treatmentQuality)
        val feed = onFx { (lineChat.controller as BaseChatController<*, *>).chatFeed }
        waitFor("the reopened chat drew a horizontal bar or a cell not the width of its feed", 15) {
            onFx {
                (feed.view as Region).childrenUnmodifiable.none { it is ScrollBar && it.orientation == Orientation.HORIZONTAL && it.isVisible } &&
                    feed.flowlessView.visibleCells().map { it.node.width }.let { it.isNotEmpty() && it.all { w -> w == feed.flowlessView.width } }
            }
        }

        val session = RouterAuth.signIn(backend, alice.user, "phone", 5)
        fun ticketCall(method: String, body: Map<String, String>) = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI("${backend.base}v1/ticket/")).header("Authorization", "Bearer ${session.token}")
                .method(method, HttpRequest.BodyPublishers.ofString(Gson().toJson(body))).build(), HttpResponse.BodyHandlers.ofString()
        ).statusCode()
        fun dict(name: String, n: Int = 0) = backend.state.raw.getAsJsonObject("ticketData").getAsJsonArray(name)[n].asJsonObject.get("id").asString

        // A ticket alice makes for carol (PUT v1/ticket/ as her Tickets page does) while carol's line chat is
        // open comes into it at once.
        val first = UUID.randomUUID().toString()
        assertEquals(200, ticketCall("PUT", mapOf("id" to first, "line_id" to line.id, "initiator_id" to carol.id, "executor_id" to alice.user.id,
            "channel_id" to dict("channels"), "status_id" to dict("statuses"), "kind_id" to dict("kinds"), "type_id" to dict("types"),
            "summary" to "Scanner offline", "priority" to "STANDARD")))
        waitFor("the open line chat did not show the new ticket's line", 30) {
            onFx { (navigator.currentChat as ReceivedLineChatFragment).items.any { it is TicketMessageModel && it.ticketID == first } }
        }

        // Alice makes another ticket for carol and sets it In work: carol's Home
        // shows both at once; her line chat draws its history with the ticket's line (its priority icon was missing),
        // and her menu still changes the page.
        onFx { main.rootFragment.onMenuSelectHome() }
        fun homeTickets() = onFx { (main.scene.lookup("#homeTicketsList") as? Pane)?.children?.map { (it as TicketsViewHolder).ticketModel } }
        waitFor("carol's Home did not list her tickets") { homeTickets()?.isNotEmpty() == true }
        val ticketId = UUID.randomUUID().toString()
        assertEquals(200, ticketCall("PUT", mapOf("id" to ticketId, "line_id" to line.id, "initiator_id" to carol.id, "executor_id" to alice.user.id,
            "channel_id" to dict("channels"), "status_id" to dict("statuses"), "kind_id" to dict("kinds"), "type_id" to dict("types"),
            "summary" to "Printer jams", "priority" to "STANDARD")))
        fun homeStatus() = homeTickets()?.firstOrNull { it.id.get() == ticketId }?.statusName?.get()
        waitFor("carol's Home did not list the new ticket", 30) { homeStatus() == "New" }
        assertEquals(200, ticketCall("PATCH", mapOf("id" to ticketId, "transaction_id" to Tickets.all.first { it.id == ticketId }.transactionId,
            "status_id" to dict("statuses", 1))))
        waitFor("carol's Home did not show the ticket In work", 30) { homeStatus() == "In work" }
        onFx { main.rootFragment.onMenuSelectSupportLines() }
        waitFor("the line chat did not draw its history with the ticket's line") {
            onFx { navigator.showSupportLineChat(chatID = line.id) }
            onFx {
                (navigator.currentChat as? ReceivedLineChatFragment)?.let { chat ->
                    chat.items.any { it.id == finished } && (chat.controller as BaseChatController<*, *>).chatFeed.flowlessView.visibleCells()
                        .any { (it as MessageCell).cellMessage is CreateTicketCellMessage }
                }
            } == true
        }
        // The ticket's cell, reused for another ticket's line (one alice opened, with no executor yet), shows that ticket's people.
        val avatarKeys = onFx {
            val cell = (navigator.currentChat as ReceivedLineChatFragment).let { (it.controller as BaseChatController<*, *>).chatFeed.flowlessView.visibleCells() }
                .map { it as MessageCell }.first { it.cellMessage is CreateTicketCellMessage }
            val shown = cell.item as TicketMessageModel
            cell.updateItem((shown.copy() as TicketMessageModel).apply { ticketInitiator = shown.ticketExecutor; ticketExecutor = null })
            val keys = listOf("#avatarInitiator", "#executorAvatar").map { ((cell.cellMessage as Parent).lookup(it) as Avatar).key }
            cell.updateItem(shown)
            keys
        }
        assertEquals(listOf(alice.user.id, ""), avatarKeys, "a reused ticket cell kept the earlier ticket's people")
        // The line's row shows the ticket's line as the chat draws it, not the text of an unsupported message.
        val drawn = onFx { (navigator.currentChat as ReceivedLineChatFragment).items.filterIsInstance<TicketMessageModel>().first { it.ticketID == ticketId } }
        val lines = main.rootFragment.supportLinesListFragment
        waitFor("the line's row does not show the ticket's line") {
            onFx {
                (lines.currentListFragment as DefaultListLinesFragment<*>).synchronizedItemsList.filterIsInstance<ReceivedSupportLineModel>()
                    .firstOrNull { it.ID == line.id }?.lastMessageModel?.text?.get()
            }?.startsWith(drawn.title, ignoreCase = true) == true
        }
        onFx { main.rootFragment.onMenuSelectHome() }
        waitFor("the menu did not change carol's page") { onFx { main.rootFragment.currentPage } == main.rootFragment.homePageFragment }
        // Her Home keeps the ticket In work after the chat's history was read (it served the ticket as made).
        waitFor("carol's Home did not keep the ticket In work", 15) { homeStatus() == "In work" }
    }
}
