package com.fenteno.desktop.core.data.services.update

import backend.Updates
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.ProgramMain
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import net.harawata.appdirs.AppDirsFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The program runs in a folder holding the updater stand-in (stubs/updater/updater) and is pointed at the
 * backend's update server, which offers a required version. The startup check leads to the update screen, which
 * downloads and installs it and closes the program; the updater then starts the program again from its command line,
 * and the new start finds nothing newer and signs in.
 */
class UpdateRestartJobTest {
    @Test
    fun `a required update is installed from the update screen and the updater restarts the program`() {
        backend
        Updates.offer = Updates.Offer().apply { version = "5.4.2.1600"; required = true }
        val folder = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "updater-")
        Files.copy(Path.of("stubs/updater/updater"), folder.resolve("updater")).toFile().setExecutable(true)
        val dataDir = "job-update-${System.nanoTime()}"
        val classPath = System.getProperty("java.class.path").split(File.pathSeparator).joinToString(File.pathSeparator) { File(it).absolutePath }
        val program = ProcessBuilder(
            ProcessHandle.current().info().command().get(), "-Xmx1g", "-cp", classPath,
            "-Djava.library.path=" + File(System.getProperty("java.library.path")).absolutePath,
            "-Duser.home=" + System.getProperty("user.home"),
            ProgramMain::class.java.name, "--dataDir=$dataDir", "--routerUrl=${backend.base}",
            "--login=alice", "--password=alice123", "--updatesCheckUrl=${backend.base}updates/desktop"
        ).directory(folder.toFile()).redirectErrorStream(true).redirectOutput(folder.resolve("program.log").toFile()).start()
        try {
            assertTrue(program.waitFor(240, TimeUnit.SECONDS), "the program did not close itself for the install")
            val updateDir = File(AppDirsFactory.getInstance().getUserDataDir("1C-Connect", "", "Example Vendor") + dataDir, "update")
            assertEquals("5.4.2.1600", File(updateDir, "installed-version").readText().trim())

            val alice = backend.state.userByLogin("alice")!!
            waitFor("the program the updater restarted did not sign in", 240) { backend.xmpp.isOnline(alice.id) }
        } finally {
            program.destroyForcibly()
            ProcessHandle.allProcesses().filter { it.info().commandLine().orElse("").contains("--dataDir=$dataDir") }.forEach { it.destroyForcibly() }
        }
    }
}
