package com.fenteno.desktop

import com.fenteno.desktop.auth.stages.AuthStage
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.stage.Window
import kotlin.concurrent.thread
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Issue 9: the program's own start, ConnectApplication.main, runs until the sign-in window shows. */
class StartSignInWindowTest {
    @Test
    fun `main shows the sign-in window`() {
        Files.createDirectories(Path.of("target"))
        val dataDir = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "start-")
        // JavaFX launches once per JVM and other tests start it: the program runs in its own JVM.
        val process = ProcessBuilder(
            ProcessHandle.current().info().command().get(),
            "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Duser.home=" + System.getProperty("user.home"),
            StartProbe::class.java.name,
            "--dataDir=$dataDir", "--routerUrl=http://127.0.0.1:1/"
        ).redirectErrorStream(true).start()
        try {
            val shown = CompletableFuture.supplyAsync {
                process.inputStream.bufferedReader().lineSequence().any { it == StartProbe.SHOWN }
            }
            assertTrue(shown.get(180, TimeUnit.SECONDS), "the sign-in window did not show")
        } finally {
            process.destroyForcibly()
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
                    Runtime.getRuntime().halt(0)
                }
            }
        }
        ConnectApplication.main(args)
    }
}
