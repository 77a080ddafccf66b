package com.fenteno.desktop

import backend.Backend
import backend.State
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import kotlin.concurrent.thread
import org.junit.jupiter.api.Assertions.assertTrue

/**
 * Jobs' tests: the backend stand-in (stubs/server) runs in the test's JVM with the seed of stubs/server/seed.json, and
 * the program starts as a user starts it, through ConnectApplication.main, signed in from `--login`/`--password`.
 * One program a JVM (its graph is process-wide): another user's program runs in a JVM of its own (`startPeer`).
 */
object ProgramHarness {
    val backend: Backend by lazy { Backend(State.load(File("stubs/server/seed.json"))).start(0) }

    fun args(login: String?, password: String?, vararg more: String): Array<String> =
        (listOf("--dataDir=job-${login ?: "none"}-${System.nanoTime()}", "--routerUrl=${backend.base}") +
            (if (login != null) listOf("--login=$login", "--password=$password") else emptyList()) + more).toTypedArray()

    /** The program in this JVM, started by its own main on a thread of its own (main returns when it exits). */
    fun start(login: String?, password: String?, vararg more: String) {
        val args = args(login, password, *more)
        thread(isDaemon = true, name = "program-main") { ConnectApplication.main(args) }
    }

    /** The program of another user in its own JVM, against the same backend (`env` added to this JVM's environment). */
    fun startPeer(login: String, password: String, vararg more: String, env: Map<String, String> = emptyMap()): Process {
        Files.createDirectories(Path.of("target"))
        return ProcessBuilder(
            ProcessHandle.current().info().command().get(),
            "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Duser.home=" + System.getProperty("user.home"),
            ProgramMain::class.java.name, *args(login, password, *more)
        ).apply { environment().putAll(env) }.redirectErrorStream(true).redirectOutput(File("target/peer-$login.log")).start()
    }

    fun <T> onFx(block: () -> T): T = FutureTask(block).also { Platform.runLater(it) }.get(60, TimeUnit.SECONDS)

    /** Waits until the check holds (it runs on this thread; wrap UI reads in `onFx`). */
    fun waitFor(what: String, seconds: Long = 120, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!(try { check() } catch (_: Exception) { false })) {
            assertTrue(System.currentTimeMillis() < end, what)
            Thread.sleep(250)
        }
    }

    /** The root window the program shows now (sign-in or main window). */
    fun rootStage() = try { onFx { AppComponent.appComponent.getRootNavigator().currentRootStage } } catch (_: Exception) { null }

    /** Starts the program signed in as the user and waits for its main window and its XMPP session. */
    fun signedIn(login: String, password: String, vararg more: String): MainWindowStage {
        start(login, password, *more)
        waitFor("the main window of $login did not show") { (rootStage() as? MainWindowStage)?.let { s -> onFx { s.isShowing } } == true }
        val userId = backend.state.userByLogin(login)!!.id
        waitFor("$login did not come online over XMPP") { backend.xmpp.isOnline(userId) }
        return rootStage() as MainWindowStage
    }
}

/** The program's main for a JVM of its own (the java launcher refuses an Application subclass as its main class without JavaFX modules). */
object ProgramMain {
    @JvmStatic
    fun main(args: Array<String>) = ConnectApplication.main(args)
}
