package com.fenteno.desktop.chat.colleague

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * A quick run of bob's messages in his chat open on alice's contacts page; bob's row on the list follows
 * the run to its newest message and never goes back to an older one.
 */
class ColleagueRowLastMessageJobTest {
    @Test
    fun `the colleague's row shows the newest message of a quick run`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = XmppPeer("bob")
        val chat = ChatsHarness.openChat(main, bob.user.id)
        val list = main.rootFragment.contactsListFragment
        fun row() = onFx { (list.currentListFragment as DefaultListContactsFragment<*>).synchronizedItemsList.first { it.id == bob.user.id } }
        // Every last message bob's row is drawn with (the list redraws a row on each change of it).
        val shown = Collections.synchronizedList(mutableListOf<String>())
        val bobRow = row()
        onFx { bobRow.redraw.addListener { _, _, _ -> shown.add(bobRow.lastMessageModel?.text?.get() ?: "") } }
        val t0 = System.currentTimeMillis()
        runBlocking {
            repeat(40) {
                bob.service.sendFentenoP2PMessage(bob.jid(alice.id), "Run $it",
                    ReplicaP2P("run-$it", t0 + it * 10L, bob.user.id, alice.id, "", "", "", "", "", emptyList()))
                delay(40)
            }
        }
        ChatsHarness.waitInFeed(chat, "bob's run did not reach alice's feed") { it.id == "run-39" }
        Thread.sleep(3000)
        val numbers = shown.toList().map { it.removePrefix("Run ").toIntOrNull() ?: -1 }
        assertEquals(numbers.sorted(), numbers, "bob's row went back to an older message: ${shown.toList()}")
        waitFor("bob's row does not show the run's newest message", 10) { row().lastMessageModel?.text?.get() == "Run 39" }
        bob.close()
    }
}
