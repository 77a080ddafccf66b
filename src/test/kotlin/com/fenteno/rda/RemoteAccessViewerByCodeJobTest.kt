package com.fenteno.rda

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.HostSessionMode
import com.fenteno.rda.core.data.enums.connection.IpcState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.enums.connection.SessionType
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileType
import com.fenteno.rda.core.data.interfaces.HostSessionObserver
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.core.data.services.jni.RDHostSession
import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.fenteno.rda.data.messages.MessageCloseRemoteDesktop
import com.fenteno.rda.data.messages.MessageFileManagerOperation
import com.fenteno.rda.ui.viewer.filemanager.fragment.FileManagerFragment
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ModificationDateModel
import com.fenteno.rda.ui.viewer.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.CustomModificationDateComparatorAscending
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.FileTreePane
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.viewer.setting.views.ItemMenuWithSwitch
import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage
import com.fenteno.rda.ui.viewer.views.RemoteViewport
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.google.protobuf.ByteString
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ProgressBar
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Window
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import unnamed.RemoteAccessMessageOuterClass.InfoUser
import unnamed.RemoteAccessMessageOuterClass.OSInfo
import unnamed.RemoteAccessMessageOuterClass.PlatformOS
import unnamed.RemoteAccessMessageOuterClass.Protocol
import unnamed.RemoteAccessMessageOuterClass.RDA
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessAnswer
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessMessage.MessageTypeCase
import unnamed.RemoteAccessMessageOuterClass.Status

/**
 * As the viewer: alice's program, started from its main, connects by code from its
 * remote page to another machine (a ByCodePeer that runs the program's own native host session, RDHostSession, at the
 * relay): a wrong code is refused in the dialog, the right one opens the viewer with the host's picture, the mouse
 * reaches the host, the file manager lists both sides and copies a file, a viewer setting is kept for that host, and
 * the ended session is in the recent computers.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class RemoteAccessViewerByCodeJobTest {
    companion object {
        private val events = File("target/rda-host-events-${System.nanoTime()}.log").absoluteFile
        private val main: MainWindowStage by lazy {
            System.setProperty("rda.hostEvents", events.path)
            ProgramHarness.signedIn("alice", "alice123")
        }
        private val host by lazy { ByCodePeer(backend.base, "host-${System.nanoTime()}") }
        private val hostSession by lazy { RDHostSession() }
        private val connected = CountDownLatch(1)
        private val observer = object : HostSessionObserver {
            override fun onIpcState(state: IpcState) {}
            override fun onHostAgentVersion(major: Int, minor: Int, patch: Int, revision: Int) {}
            override fun onClientConnect(sessionId: String) {}
            override fun onClientDisconnect(sessionId: String) {}
            override fun onClientVideoRecording(sessionId: String, enabled: Boolean) {}
            override fun onSessionConnectionState(sessionId: String, state: ConnectionState, error: NetworkError) {
                if (state == ConnectionState.CONNECTED) connected.countDown()
            }
        }
        private val dialogId get() = host.userId + "00000000-0000-0000-0000-000000000000"
    }

    private fun fire(node: Node, type: javafx.event.EventType<MouseEvent>) = onFx {
        node.fireEvent(MouseEvent(type, 5.0, 5.0, 5.0, 5.0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, false, false, false, null))
    }

    private fun scenes(): List<Scene> = onFx { Window.getWindows().filter { it.isShowing }.mapNotNull { it.scene } }
    private fun find(selector: String): Node? = scenes().firstNotNullOfOrNull { s -> onFx { s.lookup(selector)?.takeIf { it.isVisible } } }

    /** What the code dialog of the remote page does with a code typed and Enter pressed. */
    private fun enterCode(code: String) {
        onFx { main.rootFragment.remotePageFragment.connectByCode() }
        waitFor("the code dialog did not open") { find("#requestCodeField") != null }
        val field = find("#requestCodeField") as TextField
        onFx {
            field.text = code
            field.fireEvent(KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false))
        }
    }

    private fun viewerOnFx(): ConnectViewerStage? = Window.getWindows().filterIsInstance<ConnectViewerStage>().firstOrNull { it.isShowing }
    private fun viewer(): ConnectViewerStage? = onFx { viewerOnFx() }

    @Test
    @Order(1)
    fun `a wrong code is refused, the host's code opens the viewer on the host's picture and the mouse reaches the host`() {
        main
        waitFor("no code of the program") { GlobalComponents.sharedLogicComponent.centrifugeController.machineHumanId.isNotEmpty() }
        enterCode("111-111-111")
        waitFor("the wrong code was not refused") { find("#buttonRemoteRetry") != null }
        fire(find("#buttonRemoteAnswer")!!, MouseEvent.MOUSE_CLICKED)
        waitFor("the dialog did not close") { find("#requestCodeField") == null && find("#buttonRemoteRetry") == null }

        enterCode(host.code)
        val request = host.next(MessageTypeCase.REQUEST).request
        val connectionId = UUID.randomUUID().toString()
        hostSession.connectToHost(HostSessionMode.PROCESS, observer)
        hostSession.start(ConnectionOffer(host.rda.host, host.rda.port.toShort(), SessionType.DESKTOP_MANAGE, connectionId, host.userId,
            ConnectionOffer.PeerRole.HOST, 1, "host", false, null, host.rda.url, false))
        assertTrue(connected.await(20, TimeUnit.SECONDS), "the host did not reach the relay")
        host.send(request.viewerId.toStringUtf8()) {
            answer = RemoteAccessAnswer.newBuilder().setQueryId(ByteString.copyFromUtf8(connectionId)).setStatus(Status.ALLOW)
                .setRda(RDA.newBuilder().setHost(host.rda.host).setPort(host.rda.port).setUrl(host.rda.url).setProtocol(Protocol.WS))
                .setHostVersion("0.6.0.0").setInfoUser(InfoUser.newBuilder().setSurname("Host").setName("Harry"))
                .setOsInfo(OSInfo.newBuilder().setPlatformOs(PlatformOS.LINUX)).build()
        }
        assertEquals(MessageTypeCase.START_REMOTE_DESKTOP, host.next(MessageTypeCase.START_REMOTE_DESKTOP).messageTypeCase)

        // The viewer shows the host's picture (its first frame hides the progress bar) and the mouse goes to the host.
        waitFor("the viewer did not open") { viewer() != null }
        waitFor("no picture of the host") { onFx { viewerOnFx()!!.scene.root.lookupAll(".progress-bar").none { (it as ProgressBar).isVisible } } }
        val viewport = onFx { viewerOnFx()!!.scene.root.lookupAll("*").first { it is RemoteViewport } }
        fire(viewport, MouseEvent.MOUSE_MOVED)
        fire(viewport, MouseEvent.MOUSE_PRESSED)
        waitFor("the mouse did not reach the host") { events.exists() && events.readText().contains("mouse") }
    }

    @Test
    @Order(2)
    fun `the file manager lists both sides and copies a file to the host`() {
        waitFor("no viewer") { viewer() != null }
        val src = File("target/fm-src-${System.nanoTime()}").absoluteFile.apply { mkdirs() }
        val dst = File("target/fm-dst-${System.nanoTime()}").absoluteFile.apply { mkdirs() }
        File(src, "report.txt").writeText("quarterly figures")
        onFx { (viewerOnFx()!!.rootFragment as ConnectViewerFragment).openFileManager() }
        waitFor("the file manager did not open") { onFx { Window.getWindows().any { it is FileManagerStage && it.isShowing } } }
        val stage = onFx { Window.getWindows().filterIsInstance<FileManagerStage>().first() }
        val files = onFx { stage.rootFragment as FileManagerFragment }
        fun listed(side: FileTaskSide) = onFx { files.getListItems(side).map { it.nameFile } }
        waitFor("both sides should list this machine's drives") { FileTaskSide.values().all { "/" in listed(it) } }
        onFx { files.getList(FileTaskSide.LOCAL, src.path); files.getList(FileTaskSide.REMOTE, dst.path) }
        waitFor("the local side does not list the folder") { "report.txt" in listed(FileTaskSide.LOCAL) }
        val item = onFx { files.getListItems(FileTaskSide.LOCAL).first { it.nameFile == "report.txt" } }
        onFx { files.transferFile(src.path, dst.path, FileTaskSide.LOCAL, listOf(item)) }
        waitFor("the file was not copied to the host's side") { File(dst, "report.txt").takeIf { it.exists() }?.readText() == "quarterly figures" }
    }

    @Test
    @Order(3)
    fun `a file selected on the host's side is copied here by the header's Download button`() {
        val here = File("target/fm-here-${System.nanoTime()}").absoluteFile.apply { mkdirs() }
        val stage = onFx { Window.getWindows().filterIsInstance<FileManagerStage>().first { it.isShowing } }
        val panes = onFx { stage.scene.root.lookupAll("*").filterIsInstance<FileTreePane>().associateBy { it.fileTaskSide } }
        val table = onFx { panes.getValue(FileTaskSide.REMOTE).lookup(".table-view") as TableView<*> }
        onFx { (stage.rootFragment as FileManagerFragment).getList(FileTaskSide.LOCAL, here.path) }
        // The host's side still lists the folder that the case above copied report.txt into.
        waitFor("the local side does not show the folder, or the host's side does not list report.txt") {
            onFx { panes.getValue(FileTaskSide.LOCAL).path == here.path && table.items.any { (it as FileListItemModel).nameFile == "report.txt" } }
        }
        onFx { table.selectionModel.select(table.items.indexOfFirst { (it as FileListItemModel).nameFile == "report.txt" }) }
        val download = onFx { panes.getValue(FileTaskSide.REMOTE).headerPane.lookup(".download-box")!! }
        // A user's click does not reach a disabled node (fireEvent would).
        assertTrue(onFx { !download.isDisabled }, "the header's Download button stays disabled with a file selected")
        fire(download, MouseEvent.MOUSE_CLICKED)
        waitFor("the header's Download button did not copy the file here") { File(here, "report.txt").takeIf { it.exists() }?.readText() == "quarterly figures" }
    }

    @Test
    @Order(4)
    fun `a viewer setting saved for this host is kept for it`() {
        waitFor("no viewer") { viewer() != null }
        val fragment = onFx { viewerOnFx()!!.rootFragment as ConnectViewerFragment }
        val before = fragment.getPreference(host.userId).followMousePointer
        onFx { fragment.showSettingFragment() }
        waitFor("the viewer settings did not open") { find(".button-save-settings") != null }
        // The dialog stands centred in the viewer: its save button (bottom right of it) starts right of the middle.
        val save = find(".button-save-settings")!!
        assertTrue(onFx { save.localToScene(save.boundsInLocal).minX > save.scene.width / 2 }, "the settings dialog is not centred")
        val item = scenes().firstNotNullOf { s -> onFx { s.root.lookupAll("*").filterIsInstance<ItemMenuWithSwitch>().firstOrNull {
            it.titleStr == GlobalComponents.utilsComponent.getLocaleService().tr("rda.viewer.settings.item_follow_mouse_pointer.title") } } }
        onFx { item.lookupAll("*").filterIsInstance<ToggleSwitch>().first().let { it.state = !it.state } }
        fire(find(".button-save-settings")!!, MouseEvent.MOUSE_CLICKED)
        waitFor("the setting was not kept for the host") { fragment.getPreference(host.userId).followMousePointer == !before }
    }

    @Test
    @Order(5)
    fun `the session ends from the viewer and the host is among the recent computers with the file copied`() {
        waitFor("no viewer") { viewer() != null }
        onFx { (viewerOnFx()!!.rootFragment as ConnectViewerFragment).closeTab(dialogId) }
        host.next(MessageTypeCase.RDA_END)
        waitFor("the host is not among the recent computers with the file copied") {
            onFx { main.rootFragment.remotePageFragment.getSessionList()!!.any { it.hostUserId.value == host.userId && it.fileUploadCount.value == 1 } }
        }
        runBlocking { }
    }

    @Test
    fun `the file list sorted by date puts a file without a date before the dated ones, oldest first`() {
        fun file(date: String) = ModificationDateModel(SimpleStringProperty("report.txt"), date, FileType.DOCUMENT)
        val sorted = listOf(file("17.05.2024 13:45"), file(""), file("02.01.2023 08:00")).sortedWith(CustomModificationDateComparatorAscending())
        assertEquals(listOf("", "02.01.2023 08:00", "17.05.2024 13:45"), sorted.map { it.dateOfChange })
    }

    @Test
    fun `the agent pipe's close-desktop and file operation messages read back what they write`() {
        val close = String(MessageCloseRemoteDesktop("s1").xmlToByteArray())
        assertEquals("s1", close.konsumeXml().child(RdaMessageType.CLOSE_REMOTE_DESKTOP.text) { MessageCloseRemoteDesktop.xml(this) }.rdaSessionID)
        val started = DateTime(2024, 5, 17, 13, 45, 10, DateTimeZone.UTC)
        val operation = MessageFileManagerOperation("s1", "copy", "/a/report.txt", "/b/report.txt", 17L, started, started.plusSeconds(3))
        val read = MessageFileManagerOperation(String(operation.xmlToByteArray()))
        assertEquals(listOf(started.millis, started.plusSeconds(3).millis), listOf(read.started?.millis, read.finished?.millis))
    }
}
