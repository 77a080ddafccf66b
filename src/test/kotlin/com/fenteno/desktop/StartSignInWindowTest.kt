package com.fenteno.desktop

import com.fenteno.desktop.auth.stages.AuthStage
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.stage.Window
import kotlin.concurrent.thread
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The program's own start, ConnectApplication.main, runs until the sign-in window shows; a second start hands focus to the first and exits. */
class StartSignInWindowTest {
    private fun start(dataDir: Path): Process = ProcessBuilder(
        ProcessHandle.current().info().command().get(),
        "-cp", System.getProperty("java.class.path"),
        "-Djava.library.path=" + System.getProperty("java.library.path"),
        "-Duser.home=" + System.getProperty("user.home"),
        StartProbe::class.java.name,
        "--dataDir=$dataDir", "--routerUrl=http://127.0.0.1:1/"
    ).redirectErrorStream(true).start()

    @Test
    fun `main shows the sign-in window and a second start hands focus to it`() {
        Files.createDirectories(Path.of("target"))
        val dataDir = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "start-")
        // JavaFX launches once per JVM and other tests start it: the program runs in its own JVM.
        val first = start(dataDir)
        try {
            val lines = LinkedBlockingQueue<String>()
            thread(isDaemon = true) { first.inputStream.bufferedReader().forEachLine { lines.put(it) } }
            fun await(line: (String) -> Boolean): Boolean {
                val end = System.currentTimeMillis() + 180_000
                while (System.currentTimeMillis() < end) if (line(lines.poll(1, TimeUnit.SECONDS) ?: continue)) return true
                return false
            }
            assertTrue(await { it == StartProbe.SHOWN }, "the sign-in window did not show")
            val second = start(dataDir)
            thread(isDaemon = true) { second.inputStream.bufferedReader().forEachLine { } }
            assertTrue(second.waitFor(180, TimeUnit.SECONDS), "the second start did not end")
            assertEquals(1, second.exitValue())
            assertTrue(await { it.contains("SET_FOCUS") }, "the first start got no focus request")
        } finally {
            first.destroyForcibly()
        }
    }
}

/** Starts the program through its main and prints one line once an AuthStage is showing. */
object StartProbe {
    const val SHOWN = "sign-in window showing"

    @JvmStatic
    fun main(args: Array<String>) {
        thread(isDaemon = true) {
            while (true) {
                Thread.sleep(250)
                val showing = FutureTask { Window.getWindows().any { it is AuthStage && it.isShowing } }
                try {
                    Platform.runLater(showing)
                } catch (_: IllegalStateException) {
                    continue
                }
                if (showing.get()) {
                    println(SHOWN)
                    System.out.flush()
                    return@thread
                }
            }
        }
        ConnectApplication.main(args)
    }
}
