package com.fenteno.desktop.domain.domain.interactors.rda

import backend.Noip
import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.chat.core.messages.models.RaMessageModel
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaSessionStateChange
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment
import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage
import com.fenteno.rda.ui.viewer.views.RemoteViewport
import java.io.File
import java.util.UUID
import javafx.scene.control.ProgressBar
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Window
import javafx.stage.WindowEvent
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * From its contacts, alice's program asks a colleague's program (bob's, in a JVM of its own, started with
 * an access password for contacts) for remote access by password. The request and the answer go over XMPP, bob's host
 * reaches the relay of the auth session's `servers.rda`, and alice's viewer shows bob's screen and moves bob's mouse.
 */
class ChatRemoteAccessJobTest {
    private val NO_LINE = "00000000-0000-0000-0000-000000000000"

    @Test
    fun `remote access to a colleague by password opens the viewer on the colleague's screen`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val bob = backend.state.userByLogin("bob")!!
        val peer = ProgramHarness.startPeer("bob", "bob123", "--rdaAccessPassword=Pw123456")
        try {
            waitFor("bob did not come online") { backend.xmpp.isOnline(bob.id) }
            // What the contacts' "remote access by password" item does.
            runBlocking { main.rootFragment.rdaInteractor.startRda(RdaType.COLLEAGUE, RdaQueryType.BY_PASSWORD, bob.id) }
            val windows = { onFx { Window.getWindows().filter { it.isShowing } } }
            waitFor("no password prompt") { windows().any { w -> onFx { w.scene?.lookup("#passwordField")?.isVisible == true } } }
            onFx {
                val field = Window.getWindows().filter { it.isShowing }.firstNotNullOf { it.scene?.lookup("#passwordField") } as AuthPasswordField
                field.textField.text = "Pw123456"
                field.fireEvent(KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false))
            }
            val viewer = { onFx { Window.getWindows().filterIsInstance<ConnectViewerStage>().firstOrNull { it.isShowing } } }
            waitFor("the viewer did not open") { viewer() != null }
            val stage = viewer()!!
            waitFor("no picture of bob's screen") { onFx { stage.scene.root.lookupAll(".progress-bar").none { (it as ProgressBar).isVisible } } }
            onFx {
                stage.scene.root.lookupAll("*").first { it is RemoteViewport }.fireEvent(MouseEvent(MouseEvent.MOUSE_MOVED, 5.0, 5.0,
                    5.0, 5.0, MouseButton.NONE, 0, false, false, false, false, false, false, false, false, false, false, null))
            }
            waitFor("the mouse did not reach bob's host") { File("target/peer-bob.log").readText().contains(Regex("rda host .*: mouse")) }
            // Alice's side shows who she connects to (bob's card, not "null null null").
            assertEquals("Brown", GlobalComponents.rdaCoreComponent.getRdaService().getRecipientInfo(bob.id + NO_LINE)?.surname)
            // The viewer closed as its window's close button does, the session's statistic is stored and reaches the backend.
            onFx { stage.fireEvent(WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)) }
            waitFor("the session's statistic was not uploaded") { Noip.statistics[backend.state.userByLogin("alice")!!.id]?.any { it.get("host_agent_id")?.asString == bob.id } == true }
            // The viewer's end closes bob's control panel (it stayed open, its timer counting).
            waitFor("bob's control panel stayed open after alice closed her viewer") {
                File("target/peer-bob.log").readText().contains("Hide the dialog: fragment = ${RemoteConnectionsFragment::class.java.name}")
            }
            // The chat's history from the server holds the session's start and end lines (bob's reopened chat was empty).
            waitFor("the colleague chat's history has no start and end of the session") {
                runBlocking { GlobalComponents.logicComponent.getColleagueChatInteractor().getNewHistory(bob.id, 25) }.orEmpty().map { it.messageType }
                    .containsAll(listOf(ChatMessageType.RA_START_WITHOUT_NSS, ChatMessageType.RA_FINISH_WITHOUT_FILES))
            }
        } finally {
            peer.destroy()
        }
    }

    @Test
    fun `a request from a client's chat turns the client's dialog into her host panel`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val carol = backend.state.userByLogin("carol")!!
        val line = backend.state.lines.first { it.name == "Help Desk" }
        // carol's program in a JVM of its own cannot be clicked: her access password accepts the request.
        val peer = ProgramHarness.startPeer("carol", "carol123", "--rdaAccessPassword=Pw123456")
        val viewer = { onFx { Window.getWindows().filterIsInstance<ConnectViewerStage>().firstOrNull { it.isShowing } } }
        try {
            waitFor("carol did not come online") { backend.xmpp.isOnline(carol.id) }
            // What the client chat's ▾ menu "remote access by password" does (ClientUserChatFragment.clientUserStartRda).
            runBlocking { main.rootFragment.rdaInteractor.startRda(RdaType.SPEC, RdaQueryType.BY_PASSWORD, carol.id, line.id) }
            waitFor("no password prompt") { onFx { Window.getWindows().any { it.isShowing && it.scene?.lookup("#passwordField")?.isVisible == true } } }
            onFx {
                val field = Window.getWindows().filter { it.isShowing }.firstNotNullOf { it.scene?.lookup("#passwordField") } as AuthPasswordField
                field.textField.text = "Pw123456"
                field.fireEvent(KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false))
            }
            waitFor("the viewer did not open") { viewer() != null }
            // The viewer's start_remote_desktop turns carol's dialog for alice's request into her control panel.
            waitFor("carol's host panel does not list the session") {
                File("target/peer-carol.log").readText().contains("incomingremoteconnections.fragment.RemoteConnectionsFragment dialogId = ${alice.id}${line.id}")
            }
            // Carol ends the session from her panel: her program sends `rda_con/end` with the connection id, and alice's viewer closes.
            val connectionId = GlobalComponents.rdaCoreComponent.getRdaService().rdaSessions[carol.id + line.id]!!.rdaSessionId
            backend.xmpp.push(alice.id, "rda_con", "end", listOf("agent_id" to carol.id, "idconnection" to connectionId, "service_id" to line.id),
                from = backend.xmpp.jid(carol.id))
            waitFor("alice's viewer stayed open after carol ended the session") { viewer() == null }
            // Alice's program reports the end to the line's room; the echo is drawn in her chat with carol as the end line
            // (it was a "?" bubble of an unsupported message).
            var end: MessageEntity? = null
            waitFor("alice's chat with carol got no end of the session") {
                end = GlobalComponents.logicComponent.getClientUserChatInteractor().getCachedHistory(carol.id, line.id, 20, null)
                    .lastOrNull { it.messageType == ChatMessageType.RA_FINISH_WITHOUT_FILES }
                end != null
            }
            val model = runBlocking { AppComponent.chatComponent!!.getChatMessageModelFabric().create(end!!, 0, ChatContactType.CLIENT_USER, carol.id, "") }
            assertTrue(model is RaMessageModel, "the end line is drawn as ${model?.text}")
            // Reopened, the chat loads its history from the server: it holds the session's start and end lines, drawn as such
            // (the backend kept no `rda` line of a line room, the reopened chat was empty).
            val history = runBlocking { GlobalComponents.logicComponent.getClientUserChatInteractor().getNewHistory(carol.id, line.id, 25) }.orEmpty()
            assertTrue(history.any { it.messageType == ChatMessageType.RA_START_WITH_NSS }, "no start line in ${history.map { it.messageType }}")
            val kept = history.last { it.messageType == ChatMessageType.RA_FINISH_WITHOUT_FILES }
            assertTrue(runBlocking { AppComponent.chatComponent!!.getChatMessageModelFabric().create(kept, 0, ChatContactType.CLIENT_USER, carol.id, "") } is RaMessageModel)
        } finally {
            viewer()?.let { stage -> onFx { stage.fireEvent(WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)) } }
            peer.destroy()
        }
    }

    @Test
    fun `a colleague's request draws its start in the chat and a refusal writes its line on both sides`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = XmppPeer("bob")
        val chat = ChatsHarness.openChat(main, bob.user.id)
        // What the colleague chat's "remote access by request" does.
        runBlocking { main.rootFragment.rdaInteractor.startRda(RdaType.COLLEAGUE, RdaQueryType.BY_REQUEST, bob.user.id) }
        // The request's start line is drawn in alice's open chat (rda/start_p2p wrote no line).
        ChatsHarness.waitInFeed(chat, "no start line in alice's chat with bob") { it.type == ChatMessageType.RA_START_WITHOUT_NSS }
        bob.await<RdaGetQuery>()
        // Bob refuses, as his dialog's reject does: a DENY answer.
        runBlocking {
            bob.service.sendMessageAsync(bob.jid(alice.id), Message.Type.chat, arrayOf(RdaGetAnswer(
                messageId = UUID.randomUUID().toString(), userId = bob.user.id, supportLineId = NO_LINE, queryStatus = RdaQueryStatus.DENY,
                compName = "bob-pc", ip = "127.0.0.1", password = "", connectionGUID = "", connectionID = bob.user.id, sessionID = "s1",
                rdaHost = "127.0.0.1", rdaPort = 0, rdaUrlPath = "", rdaIsSecure = false, terminalSessionID = "0", totalMonitorHeight = 0,
                totalMonitorWidth = 0, rdaVersion = "0.6.0.0", rejectedType = RdaRejectedType.REFUSE, queryType = RdaQueryType.BY_REQUEST,
                from = bob.user.id, to = alice.id, hostVersion = ""
            )))
        }
        // The refusal is written in both chats (it wrote no line on either side): alice's feed and the line bob's chat gets.
        ChatsHarness.waitInFeed(chat, "no refusal line in alice's chat with bob") { it.type == ChatMessageType.RA_FAILED_REJECTED }
        bob.await<RdaRejected> { it.from == alice.id }
        // Bob's program calls alice (its call's start line to her), then alice leaves the contacts page and
        // comes back (Ctrl+3, Ctrl+5): the chat shown again reloads the server's newest page, which must hold the call line.
        runBlocking {
            bob.service.sendMessageSync(bob.jid(alice.id), Message.Type.chat, arrayOf(CallStartWithoutNss(UUID.randomUUID().toString(),
                bob.user.id, alice.id, null, alice.id, NO_LINE, "call-1", "desktop-peer")))
        }
        ChatsHarness.waitInFeed(chat, "no call line in alice's chat with bob") { it.type == ChatMessageType.CALL_START_WITHOUT_NSS }
        onFx { main.rootFragment.goToPageWithHotKey(KeyCode.DIGIT3); main.rootFragment.goToPageWithHotKey(KeyCode.DIGIT5) }
        Thread.sleep(4000)
        val types = ChatsHarness.feed(chat).map { it.type }
        assertTrue(types.containsAll(listOf(ChatMessageType.CALL_START_WITHOUT_NSS, ChatMessageType.RA_FAILED_REJECTED)), "the feed shown again holds $types")
        bob.close()
    }

    @Test
    fun `a request nobody answers times out, leaves no session and the chat's menu hears of it`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val erin = backend.state.userByLogin("erin")!!
        val rda = GlobalComponents.rdaCoreComponent.getRdaService()
        var changes = 0
        main.rootFragment.rdaInteractor.registerRdaEventListener(object : RdaSessionStateChange {
            override suspend fun onRdaSessionStateChange() { changes++ }
        })
        runBlocking { main.rootFragment.rdaInteractor.startRda(RdaType.COLLEAGUE, RdaQueryType.BY_REQUEST, erin.id) }
        waitFor("the request did not go out") { changes > 0 }
        Thread.sleep(1000)
        val seen = changes
        // The two minutes' wait has run out.
        onFx { rda.rdaSessions.values.forEach { it.waitingCounter = 120 } }
        waitFor("the timed-out request did not tell the chat", 10) { changes > seen }
        assertFalse(rda.checkExistRdaSession(erin.id + NO_LINE))
    }
}
