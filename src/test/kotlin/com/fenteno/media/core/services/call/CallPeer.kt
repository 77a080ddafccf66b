package com.fenteno.media.core.services.call

import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Window
import kotlin.concurrent.thread

/**
 * The other side of the call jobs' tests: another user's program, started by its own main in a JVM of its own, whose
 * user answers the incoming-call dialog with its buttons (`callpeer.answers`: accept or reject, one a call), calls
 * a user (`callpeer.call` = agent id, `callpeer.calls` times) and hangs up after `callpeer.hangup` seconds of talk.
 * It prints `PEER <what>` lines (READY, STATE <call state>, DIALOG, DETAIL <the dialog's detail line>) that the tests read
 * from its log.
 */
object CallPeer {
    /** Starts the peer against the tests' backend; its output goes to target/peer-<login>.log. */
    fun start(login: String, password: String, vararg properties: Pair<String, String>): Process {
        Files.createDirectories(Path.of("target"))
        val log = File("target/peer-$login.log")
        return ProcessBuilder(
            listOf(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Duser.home=" + System.getProperty("user.home")) +
                properties.map { "-Dcallpeer.${it.first}=${it.second}" } +
                listOf(CallPeer::class.java.name, *ProgramHarness.args(login, password))
        ).redirectErrorStream(true).redirectOutput(log).start()
    }

    fun lines(login: String): List<String> =
        File("target/peer-$login.log").takeIf { it.exists() }?.readLines()?.filter { it.startsWith("PEER ") } ?: emptyList()

    private fun say(what: String) = println("PEER $what").also { System.out.flush() }

    private fun <T> onFx(block: () -> T): T = FutureTask(block).also { Platform.runLater(it) }.get(60, TimeUnit.SECONDS)

    private fun until(seconds: Long, check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!(try { check() } catch (_: Exception) { false })) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(200)
        }
        return true
    }

    /** A node of a shown window (the call dialog's buttons). */
    fun shown(id: String): Node? = onFx { Window.getWindows().filter { it.isShowing }.firstNotNullOfOrNull { it.scene?.lookup("#$id") } }

    /** A button of a shown window, clicked as the mouse does. */
    fun click(id: String): Boolean = onFx {
        val node = Window.getWindows().filter { it.isShowing }.firstNotNullOfOrNull { it.scene?.lookup("#$id") }
            ?: return@onFx false
        node.fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, false, false, false, null))
        true
    }

    @JvmStatic
    fun main(args: Array<String>) {
        thread(isDaemon = false, name = "program-main") { ConnectApplication.main(args) }
        until(120) {
            onFx { (AppComponent.appComponent.getRootNavigator().currentRootStage as? MainWindowStage)?.isShowing } == true
        }
        val calls = GlobalComponents.logicComponent.getCallInteractor()
        val service = GlobalComponents.logicComponent.getCallService()
        until(60) { calls.hasDevicesForCall() }
        var answers = System.getProperty("callpeer.answers", "").split(',').filter { it.isNotBlank() }
        val hangup = System.getProperty("callpeer.hangup", "0").toLong()
        calls.registerCallEventListener(object : CallEventChangeCallState {
            override suspend fun changeCallState(callState: CallState) = say("STATE $callState")
        })
        say("READY")

        val callee = System.getProperty("callpeer.call")
        var toCall = if (callee != null) System.getProperty("callpeer.calls", "1").toInt() else 0
        while (true) {
            if (toCall > 0 && service.currentCallState == CallState.NONE) {
                Thread.sleep(2000)
                toCall--
                calls.startCall(CallType.COLLEAGUE, callee!!, "", false)
            }
            // The incoming-call dialog: answered with its own buttons
            if (service.currentCallState == CallState.RINGING && service.currentCallDirection == CallDirection.INCOMING &&
                answers.isNotEmpty() && until(10) { shown("buttonCallAnswer") != null }) {
                say("DIALOG")
                say("DETAIL " + (shown("labelDetailInfo") as? javafx.scene.control.Label)?.text)
                val answer = answers.first()
                answers = answers.drop(1)
                click(if (answer == "accept") "buttonCallAnswer" else "buttonCallDeny")
                until(30) { service.currentCallState != CallState.RINGING }
            }
            if (hangup > 0 && service.currentCallState == CallState.TALKING) {
                Thread.sleep(hangup * 1000)
                calls.stopCall(true, false)
                until(30) { service.currentCallState == CallState.NONE }
            }
            Thread.sleep(200)
        }
    }
}
