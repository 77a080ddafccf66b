package com.fenteno.desktop.chat.colleague

import backend.Messages
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.chat.ui.components.controls.inputfield.InputFieldUtils
import com.fenteno.desktop.chat.ui.components.controls.inputfield.LinkObject
import com.fenteno.desktop.chat.ui.components.controls.inputfield.PseudoObject
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.di.impl.GlobalComponents
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.fxmisc.richtext.model.StyledSegment
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.reactfx.util.Either

/**
 * Alice's program and bob (over XMPP) chat one-to-one through the backend: what one writes, edits and deletes
 * reaches the other, and the chat's history from the server holds the result.
 */
class ColleagueChatJobTest {
    @Test
    fun `a message, an edit and a delete go both ways and come back from history`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = XmppPeer("bob")
        val chat = ChatsHarness.openChat(main, bob.user.id)
        val store = Messages.p2p(alice.id, bob.user.id)

        // Alice writes from the field: bob gets the replica, alice's feed shows it sent once the server's echo came.
        ChatsHarness.send(main, chat, "Hello Bob")
        assertEquals("Hello Bob", bob.await<ReplicaP2P> { it.authorId == alice.id }.text)
        ChatsHarness.waitInFeed(chat, "alice's message was not marked sent") { it.text == "Hello Bob" && it.status != MessageStatus.IN_PROGRESS }

        // A blank message is not sent.
        ChatsHarness.send(main, chat, "   ")
        Thread.sleep(1500)
        assertEquals(1, Messages.of(store).size)

        // Bob writes, edits and deletes: alice's feed follows each step.
        val first = UUID.randomUUID().toString()
        val second = UUID.randomUUID().toString()
        runBlocking {
            for ((id, text) in listOf(first to "Hi Alice", second to "Second one")) {
                bob.service.sendFentenoP2PMessage(bob.jid(alice.id), text,
                    ReplicaP2P(id, System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList()))
            }
        }
        ChatsHarness.waitInFeed(chat, "bob's messages did not reach alice's feed") { it.id == second }
        runBlocking {
            bob.service.sendMessageSync(bob.jid(alice.id), Message.Type.chat, arrayOf(ReplicaP2PEdit(first, bob.user.id, alice.id, emptyList())), "Hi Alice, edited")
            bob.service.sendMessageWithForcedAnswer(bob.jid(alice.id), Message.Type.chat, arrayOf(ReplicaP2PRemove(second, bob.user.id, alice.id)), null)
        }
        ChatsHarness.waitInFeed(chat, "the edit did not reach alice's feed") { it.id == first && it.text == "Hi Alice, edited" && it.state == MessageState.EDITED }
        ChatsHarness.waitInFeed(chat, "the delete did not reach alice's feed") { it.id == second && it.state == MessageState.DELETED }

        // A message with an address: the feed takes it and its text spans the address as a link; the chat goes on.
        runBlocking {
            for ((id, text) in listOf("link-1" to "see https://example.org/a", "link-2" to "after the link")) {
                bob.service.sendFentenoP2PMessage(bob.jid(alice.id), text,
                    ReplicaP2P(id, System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList()))
            }
        }
        ChatsHarness.waitInFeed(chat, "the message after the link did not reach alice's feed") { it.id == "link-2" }
        val spans = AppComponent.chatComponent!!.getUrlUtils().spanUrls(Messages.byId("link-1")!!.text, null, FontUtils.FONT_14)!!
        assertEquals(listOf("https://example.org/a"), spans.filterIsInstance<LinkChatItem>().map { it.string })

        // The history the program loads from the server has all three, edited and deleted as they were left.
        val history = runBlocking { GlobalComponents.logicComponent.getColleagueChatInteractor().getNewHistory(bob.user.id, 25)!! }.associateBy { it.messageID }
        assertEquals(listOf("Hello Bob", "Hi Alice, edited", "see https://example.org/a", "after the link"), history.values.filter { it.state != MessageState.DELETED }.map { it.text })
        assertEquals(MessageState.DELETED, history[second]?.state)

        // Alice may not delete bob's message: the server's error answer fails the program's delete, nothing changes.
        assertThrows(Exception::class.java) {
            runBlocking { GlobalComponents.logicComponent.getColleagueChatInteractor().deleteMessage(bob.user.id, first) }
        }
        waitFor("bob's message was changed") { Messages.byId(first)?.state == "E" }
        assertTrue(ChatsHarness.feed(chat).any { it.id == first && it.state == MessageState.EDITED })

        // Spell checking (Hunspell and the dictionaries of ../dict): a misspelt word in the field is marked.
        val field = ProgramHarness.onFx { main.scene.root.lookupAll("*").filterIsInstance<RichInputField>().first { it.isVisible } }
        ProgramHarness.onFx { field.replaceText("Helo there") }
        waitFor("a misspelt word was not marked", 30) { ProgramHarness.onFx { field.getStyleAtPosition(2) } == InputFieldUtils.MISS_SPELL_STYLE }
        assertEquals(InputFieldUtils.DEFAULT_STYLE, ProgramHarness.onFx { field.getStyleAtPosition(8) })

        // A link segment copied from the field pastes back as the link's text, not as an emoji named after it.
        val pasted = ProgramHarness.onFx {
            val codec = field.styleCodecs.get()._2
            val link = StyledSegment(Either.right<String, PseudoObject>(LinkObject("https://example.org/a")), InputFieldUtils.DEFAULT_STYLE)
            val bytes = ByteArrayOutputStream().also { codec.encode(DataOutputStream(it), link) }.toByteArray()
            codec.decode(DataInputStream(ByteArrayInputStream(bytes))).segment.unify({ it }, { it.realText })
        }
        assertEquals("https://example.org/a", pasted)
        bob.close()
    }
}
