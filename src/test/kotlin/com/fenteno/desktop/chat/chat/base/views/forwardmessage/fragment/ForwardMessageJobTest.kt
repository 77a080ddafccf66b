package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import backend.Messages
import backend.Msg
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** A message of the chat is forwarded from the forward dialog to a chosen contact, who receives it as a forward. */
class ForwardMessageJobTest {
    @Test
    fun `a message is forwarded to the contact picked in the dialog`() {
        val alice = backend.state.userByLogin("alice")!!
        val bob = XmppPeer("bob")
        Messages.add(Msg("m-forward", Messages.p2p(alice.id, bob.user.id), bob.user.id, "Forward me please", System.currentTimeMillis() - 60_000))
        val main = ProgramHarness.signedIn("alice", "alice123")
        val chat = ChatsHarness.openChat(main, bob.user.id)
        val message = ChatsHarness.waitInFeed(chat, "the message is not in the feed") { it.id == "m-forward" }

        // What the message's context menu "Forward" does; the page shows its forward dialog.
        onFx { chat.showForwardMessageDialog(listOf(message), "Brown Bob", false, bob.user.id, ChatType.P2P) }
        val page = main.rootFragment.chatContacts
        val dialog = ChatPageFragment::class.java.getDeclaredField("forwardMessageDialog").apply { isAccessible = true }
        waitFor("the forward dialog did not list bob") {
            onFx { (dialog.get(page) as ForwardMessageDialogFragment?)?.getList()?.any { it is ForwardMessageSelectionModel && it.id == bob.user.id } } == true
        }
        onFx {
            val forward = dialog.get(page) as ForwardMessageDialogFragment
            forward.updateSelectionMember(forward.getList().first { it is ForwardMessageSelectionModel && it.id == bob.user.id })
            val send = forward.rootView!!.lookup("#buttonSendMessage")
            send.onMouseClicked.handle(MouseEvent(MouseEvent.MOUSE_CLICKED, 0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null))
        }

        val forwarded = bob.await<ReplicaP2P> { it.forwardMessageId == "m-forward" }
        assertEquals("p2p", forwarded.forwardFromType)
        waitFor("the forward is not kept in the chat's history") { Messages.of(Messages.p2p(alice.id, bob.user.id)).size == 2 }
        bob.close()
    }
}
