package com.fenteno.rda

import backend.Centrifugo
import backend.Noip
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.core.data.enums.SettingsPageType
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.settings.model.SettingsItemModel
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import com.google.protobuf.ByteString
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import unnamed.RemoteAccessMessageOuterClass.InfoUser
import unnamed.RemoteAccessMessageOuterClass.RdaEnd
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessMessage.MessageTypeCase
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessRequest
import unnamed.RemoteAccessMessageOuterClass.RequestType
import unnamed.RemoteAccessMessageOuterClass.Status

/**
 * As the host: alice's program, started from its main, is reachable by its code and answers
 * the requests of another machine (a ByCodePeer on the same backend): it refuses and accepts through the incoming
 * dialog's own calls, its host reaches the relay and serves a viewer there, and a password set on the remote-access
 * settings page lets a request in or turns it away.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class RemoteAccessHostByCodeJobTest {
    companion object {
        private const val NO_LINE = "00000000-0000-0000-0000-000000000000"
        private val events = File("target/rda-host-events-${System.nanoTime()}.log").absoluteFile
        private val main: MainWindowStage by lazy {
            System.setProperty("rda.hostEvents", events.path)
            ProgramHarness.signedIn("alice", "alice123")
        }
        private val peer by lazy { ByCodePeer(backend.base, "viewer-${System.nanoTime()}") }
        private val rdaService get() = GlobalComponents.rdaCoreComponent.getRdaService()
        private val controller get() = GlobalComponents.sharedLogicComponent.centrifugeController
        private val dialogId get() = peer.userId + NO_LINE
    }

    private fun click(id: String) = onFx {
        main.scene.lookup("#$id").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, false, false, false, null))
    }

    private fun request(type: RequestType, password: String = "") = peer.send(Noip.byCode(controller.machineHumanId)!!.userId) {
        request = RemoteAccessRequest.newBuilder().setViewerId(ByteString.copyFromUtf8(peer.userId)).setRequestType(type)
            .setPassword(password).setViewerVersion("0.6.0.0").setMachineCodeHost(controller.machineHumanId)
            .setInfoUser(InfoUser.newBuilder().setSurname("Viewer").setName("Val")).build()
    }

    @Test
    @Order(1)
    fun `the signed-in program registers, connects to Centrifugo and shows its code on the remote page`() {
        val alice = backend.state.userByLogin("alice")!!
        main
        waitFor("the program did not get a code") { controller.machineHumanId.isNotEmpty() }
        val registration = Noip.byCode(controller.machineHumanId)!!
        assertEquals(alice.id, registration.agentId)
        waitFor("the program's Centrifugo connection is not there") { Centrifugo.isOnline(registration.userId) }
        click("buttonRemotes")
        val shown = formatMachineCodeRA(controller.machineHumanId)
        waitFor("the remote page does not show $shown") { onFx { main.scene.root.lookupAll(".label").any { (it as Label).text == shown } } }
    }

    @Test
    @Order(2)
    fun `a request by code is refused, then accepted, and the host serves the viewer at the relay`() {
        main
        waitFor("no code") { controller.machineHumanId.isNotEmpty() }
        request(RequestType.BY_REQUEST)
        waitFor("no incoming dialog") { rdaService.getRecipientInfo(dialogId)?.surname == "Viewer" }
        runBlocking { rdaService.rejectIncomingRda(dialogId) }
        assertEquals(Status.DENY, peer.next(MessageTypeCase.ANSWER).answer.status)

        request(RequestType.BY_REQUEST)
        waitFor("no second incoming dialog") { rdaService.checkExistRdaSession(dialogId) }
        runBlocking { rdaService.acceptIncoming(dialogId) }
        val answer = peer.next(MessageTypeCase.ANSWER).answer
        assertEquals(Status.ALLOW, answer.status)
        assertEquals(backend.port, answer.rda.port)

        // The viewer's side at the relay: paired with the host, which sends its screen and hears the mouse.
        val frames = LinkedBlockingQueue<Any>()
        val ws = OkHttpClient().newWebSocket(Request.Builder().url("ws://127.0.0.1:${answer.rda.port}${answer.rda.url}").build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) { frames.add(text) }
                override fun onMessage(webSocket: WebSocket, bytes: okio.ByteString) { frames.add(bytes) }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { frames.add(t) }
            })
        ws.send("HELLO client ${answer.queryId.toStringUtf8()} ${peer.userId}")
        assertEquals("PAIRED", frames.poll(20, TimeUnit.SECONDS))
        val screen = frames.poll(20, TimeUnit.SECONDS) as okio.ByteString
        assertEquals('S'.code.toByte(), screen[0])
        // A mouse event in the stand-in's message form: type 'M', then mask, x and y as NUL-ended text.
        ws.send("M0\u000012\u000034\u0000".toByteArray().toByteString())
        waitFor("the mouse did not reach the host") { events.exists() && events.readText().contains("mouse 0 12 34") }
        // The panel's lock keeps the viewer's mouse and keys from the host; unlocked, they reach it again.
        rdaService.setMouseLock(dialogId, true)
        rdaService.setKeyBoardLock(dialogId, true)
        ws.send("M0\u000056\u000078\u0000".toByteArray().toByteString())
        ws.send("K30\u00001\u0000".toByteArray().toByteString())
        // The host's answer to a screen request ('R') comes after it has taken the two.
        frames.clear()
        ws.send("R".toByteArray().toByteString())
        assertEquals('S'.code.toByte(), (frames.poll(20, TimeUnit.SECONDS) as okio.ByteString)[0])
        rdaService.setMouseLock(dialogId, false)
        rdaService.setKeyBoardLock(dialogId, false)
        ws.send("M0\u000090\u000012\u0000".toByteArray().toByteString())
        waitFor("the mouse did not reach the host after the lock") { events.readText().contains("mouse 0 90 12") }
        assertTrue(!events.readText().contains("mouse 0 56 78") && !events.readText().contains("key 30 1"), "locked input reached the host")
        ws.close(1000, null)
        // The viewer's end of the session: the host lets the session go.
        peer.send(Noip.byCode(controller.machineHumanId)!!.userId) { rdaEnd = RdaEnd.newBuilder().setRdaSessionId(answer.queryId.toStringUtf8()).build() }
        waitFor("the host kept the session") { !rdaService.checkExistRdaSession(dialogId) }
    }

    @Test
    @Order(3)
    fun `a by-code password set on the settings page turns a wrong password away and lets the right one in`() {
        main
        waitFor("no code") { controller.machineHumanId.isNotEmpty() }
        click("buttonRemotes")
        // The settings button beside the code opens the settings page; its list picks the remote-access page.
        onFx { main.rootFragment.remotePageFragment.openRaSettings() }
        waitFor("the settings page did not open") { main.rootFragment.currentPage === main.rootFragment.settingsPageFragment }
        @Suppress("UNCHECKED_CAST")
        fun settingsList() = main.scene.root.lookupAll(".list-view").map { it as javafx.scene.control.ListView<Any> }
            .firstOrNull { l -> l.items.any { (it as? SettingsItemModel)?.page == SettingsPageType.SETTINGS_REMOTE_ACCESS } }
        waitFor("the settings list did not fill") { onFx { settingsList() } != null }
        onFx {
            val list = settingsList()!!
            list.selectionModel.select(list.items.first { (it as SettingsItemModel).page == SettingsPageType.SETTINGS_REMOTE_ACCESS })
        }
        waitFor("the remote-access settings did not open") { onFx { main.scene.lookup("#raConnectByCodeWithPassSwitch") != null } }
        // The switch shows the password field; the password typed into it is saved once it is valid.
        onFx { (main.scene.lookup("#raConnectByCodeWithPassSwitch") as ToggleSwitch).state = true }
        waitFor("the password field did not show") { onFx { main.scene.lookup("#passwordByCodeField") != null } }
        onFx { (main.scene.lookup("#passwordByCodeField") as AuthPasswordField).textField.text = "Secret12" }
        waitFor("the password was not saved") { byCodePassword() == "Secret12" }

        request(RequestType.BY_PASSWORD, "wrong")
        assertEquals(Status.WRONG_PASSWORD, peer.next(MessageTypeCase.ANSWER).answer.status)
        request(RequestType.BY_PASSWORD, "Secret12")
        assertEquals(Status.ALLOW, peer.next(MessageTypeCase.ANSWER).answer.status)
    }

    private fun byCodePassword() = GlobalComponents.databaseComponent.databaseService().sharedDatabase.prefsGlobalDataQueries
        .getRDAByCodeConnectionPassword().executeAsOneOrNull()
}
