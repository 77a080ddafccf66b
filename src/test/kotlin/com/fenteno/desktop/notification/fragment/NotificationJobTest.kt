package com.fenteno.desktop.notification.fragment

import backend.Messages
import backend.Msg
import backend.Treatments
import com.fenteno.desktop.ProfileJobSupport.Colleague
import com.fenteno.desktop.ProfileJobSupport.call
import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProfileJobSupport.mainFragment
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder
import com.fenteno.desktop.notification.views.skins.skinviews.NewMessagePane
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.BaseMessageContent
import java.util.UUID
import javafx.event.Event
import javafx.scene.layout.Pane
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Window
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * A colleague's message for a chat that is not on screen (the window hidden to the tray) shows a pop-up;
 * a click on it brings the window back with that chat open.
 */
class NotificationJobTest {
    @Test
    fun `a message in a hidden chat pops up and the click opens that chat`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = Colleague("bob")
        val main = mainFragment()
        onFx { main.hideToTray() }

        // Bob writes to Alice; the message is routed to her as it is.
        val id = UUID.randomUUID().toString()
        val replica = ReplicaP2P(id, System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList())
        bob.service.sendMessageAsync(bob.jid(alice.id), Message.Type.chat, arrayOf(replica), "Are you there, Alice?")

        fun popup() = onFx { Window.getWindows().filterIsInstance<BaseMessageContent>().firstOrNull { it.isShowing && it.contentModel.messageId == id } }
        waitFor("no pop-up for the message") { popup() != null }
        val shown = popup()!!
        assertEquals(bob.user.id, shown.contentModel.chatId)
        fun pane() = onFx { Window.getWindows().any { it is NewMessagePane && it.isShowing } }
        waitFor("the unread pane does not count bob's message", 30) { pane() }

        // A click on it: the window comes back with Bob's chat.
        onFx {
            val node = shown.listNode.first()
            Event.fireEvent(node, MouseEvent(MouseEvent.MOUSE_CLICKED, 10.0, 10.0, 10.0, 10.0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, true, null))
        }
        waitFor("the window did not come back") { onFx { main.window.isShowing } }
        val chats: IChatNavigator = field(main, "chatNavigator")
        waitFor("Bob's chat did not open") { onFx { chats.isShowingChat(bob.user.id) } }
        // The unread pane that counted bob's message goes once his chat is read.
        waitFor("the unread pane kept bob's read message", 30) { !pane() }
        bob.close()
    }
}

/** A partner notification pushed to a line's client reaches the program as the chat reads it (by its id). */
class PartnerNotificationJobTest {
    @Test
    fun `a partner notification reaches the client's line chat`() {
        val carol = backend.state.userByLogin("carol")!!
        val line = backend.state.lines.first { it.name == "Help Desk" }
        // carol's treatment on the line is open with her question: Home shows its card.
        Treatments.openTreatment(backend, line, carol.id, System.currentTimeMillis())
        Messages.add(Msg("m-carol-question", Messages.line(carol.id, line.id), carol.id, "Report export fails"))
        val stage = ProgramHarness.signedIn("carol", "carol123")
        // Home's card of the line follows the newest line and writes a line of the line's own in its name.
        fun cell() = onFx { (stage.scene.lookup("#homeTreatmentsList") as Pane).children.map { it as TreatmentViewHolder }.first { it.model.supportLineId.get() == line.id } }
        fun card() = cell().model.let { it.lastMessageAvatarText.get() + ": " + it.lastMessageModel.get()?.text?.get() }
        waitFor("Home shows no card of carol's treatment", 30) { card() == "Clark Carol: Report export fails" }
        val (status, answer) = call("POST", "admin/notifications/", mapOf("login" to "carol", "theme" to "Maintenance", "text" to "Tonight 22:00"))
        assertEquals(200, status)
        val id = answer.substringAfter("\"id\":\"").substringBefore("\"")
        val uid = Messages.last(Messages.line(carol.id, line.id))!!.id
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!
        waitFor("the notification did not reach the program") { db.supportLineMessageDataQueries.queryForId(uid).executeAsOneOrNull() != null }
        assertEquals(true, db.supportLineMessageDataQueries.queryForId(uid).executeAsOne().text.contains("<partner_notification_id>$id</partner_notification_id>"))
        // Its pop-up is the line's: titled with the theme, with no author looked up from the line's id as an agent
        fun popup() = onFx { Window.getWindows().filterIsInstance<BaseMessageContent>().firstOrNull { it.isShowing && it.contentModel.messageId == uid } }
        waitFor("no pop-up for the notification") { popup() != null }
        assertEquals("Maintenance", popup()!!.contentModel.titleText)
        assertEquals("", popup()!!.contentModel.authorText)
        waitFor("Home's card does not follow the notification by the line", 30) { card() == "Help Desk: Maintenance" }
    }
}
