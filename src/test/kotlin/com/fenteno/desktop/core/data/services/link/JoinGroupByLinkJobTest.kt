package com.fenteno.desktop.core.data.services.link

import backend.Conference
import backend.Groups
import backend.Member
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.auth.childs.form.fragments.OpenIdSignInJobTest.Companion.click
import com.fenteno.desktop.base.ui.controls.dialog.MessageDialog
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment
import com.fenteno.desktop.di.impl.GlobalComponents
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import com.fenteno.desktop.ProgramMain

/**
 * A `connect:` link to a group, given to a second start of the program with the same data folder, is handed to the
 * running program, which joins the group through `v2/conference/join/` and keeps it. A link to no group joins nothing.
 * A line's link opens the line's card, from which the user connects and gets the line's chat; a link to no
 * line shows the refusal.
 */
class JoinGroupByLinkJobTest {
    /** A second start of the program with the running one's data folder and a link: it hands the link over and ends. */
    private fun secondStart(link: String) {
        val dataDir = GlobalComponents.contextComponent.getContext().dataDir
        val process = ProcessBuilder(
            ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"), "-Duser.home=" + System.getProperty("user.home"),
            ProgramMain::class.java.name, "--dataDir=$dataDir", "--routerUrl=${backend.base}", link
        ).redirectErrorStream(true).redirectOutput(File("target/second-start.log")).start()
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), "the second start did not end")
        assertEquals(0, process.exitValue())
    }

    @Test
    fun `a group link handed to the running program joins the group`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        // Bob's group, open to its public link
        val group = Conference(UUID.randomUUID().toString(), "Open door", bob.id).apply {
            accessByPublicLink = true
            members[bob.id] = Member(bob.id, System.currentTimeMillis(), Groups.ADMIN)
        }
        Groups.conferences[group.id] = group

        // The contacts list takes group links: it is opened as its menu button opens it.
        onFx {
            main.scene.lookup("#buttonContacts").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null))
        }
        Thread.sleep(2000)
        val conferences = GlobalComponents.logicComponent.getConferenceRepository()

        // A link to no group: the server answers 404 and nothing is kept.
        secondStart("connect://g/nosuchgroup")
        Thread.sleep(3000)
        assertFalse(runCatching { conferences.getConferenceByPublicID("nosuchgroup") }.isSuccess)

        secondStart("connect://g/${group.publicLinkId}")
        waitFor("alice did not join the group") { group.isActive(alice.id) }
        waitFor("alice's program did not keep the group") { conferences.exists(group.id) }
        assertEquals("Open door", conferences.getConferenceByPublicID(group.publicLinkId).name)

        // A line link opens the card of a line alice is no client of; she connects from it and the card
        // becomes the line's chat at once, where she can write.
        val billing = backend.state.lines.first { it.name == "Billing" }
        val navigator = main.rootFragment.supportLinesListFragment.navigator
        secondStart("connect://s/${billing.publicLinkId}")
        waitFor("the line's card did not open") { onFx { navigator.currentChat } is ReceivedLineCloudChatFragment }
        waitFor("the line's card shows no connect button") { onFx { main.scene.lookup("#sendRequestButton") } != null }
        onFx { main.scene.lookup("#sendRequestButton").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 0.0, 0.0, 0.0, 0.0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, true, false, false, null)) }
        waitFor("alice did not connect to the line") { alice.id in billing.clients }
        waitFor("the card did not become the line's chat", 30) { onFx { (navigator.currentChat as? ReceivedLineChatFragment)?.isCurrentChatId(billing.id) } == true }

        // The server knows no line under the link's id (404): the program says the line is unavailable.
        // The group link's refusal is still open (one dialog at a time): alice closes it first.
        onFx { main.scene.root.lookupAll(".dialog-button").forEach { click(it) } }
        waitFor("the open dialog did not close", 30) { onFx { main.scene.root.childrenUnmodifiable.none { it is MessageDialog<*, *, *> } } }
        val unavailable = GlobalComponents.utilsComponent.getLocaleService().tr("dialog.deep_link_support_line_unavailable")
        secondStart("connect://s/nosuchline")
        waitFor("the unknown line's link showed no refusal", 30) {
            onFx { main.scene.root.childrenUnmodifiable.any { it is MessageDialog<*, *, *> && it.getContent() == unavailable } }
        }
    }
}
