package com.fenteno.desktop.platform.fileprocess

import backend.Oidc
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.rootStage
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.auth.childs.form.fragments.OpenIdSignInJobTest.Companion.click
import com.fenteno.desktop.auth.childs.form.fragments.OpenIdSignInJobTest.Companion.waitForNode
import com.fenteno.desktop.auth.stages.AuthStage
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.io.File
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.TimeUnit
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Labeled
import javafx.scene.text.Text
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import com.fenteno.desktop.ProgramMain

/**
 * A `connect:` link given to a second start of the program (same data dir) is
 * handed to the running one through its lock file. An OpenID code the backend does not know ends in "user not found";
 * the code of the provider's redirect signs the user in.
 */
class ConnectLinkJobTest {
    /** A second start of the program with the link as its argument; it hands the link over and exits with 0. */
    private fun secondStart(dataDir: String, link: String) {
        val second = ProcessBuilder(
            ProcessHandle.current().info().command().get(), "-Xmx512m",
            "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Duser.home=" + System.getProperty("user.home"),
            ProgramMain::class.java.name, "--dataDir=$dataDir", link
        ).redirectErrorStream(true).redirectOutput(File("target/second-start.log")).start()
        assertTrue(second.waitFor(180, TimeUnit.SECONDS), "the second start did not end")
        assertEquals(0, second.exitValue(), "the second start did not hand the link over")
    }

    /** What an external browser does with the provider: its form, signed in as alice, redirects with a code. */
    private fun codeFromProvider(): String {
        val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
        val redirect = "${backend.base}oidc/callback"
        val form = "client_id=${Oidc.config.clientId}&redirect_uri=${URLEncoder.encode(redirect, Charsets.UTF_8)}&login=alice&password=alice123"
        val answer = http.send(HttpRequest.newBuilder(URI("${backend.base}oidc/authorize"))
            .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
            HttpResponse.BodyHandlers.ofString())
        val location = answer.headers().firstValue("Location").orElseThrow()
        assertTrue(location.startsWith("$redirect?code="), location)
        return location.substringAfter("code=")
    }

    private fun texts(node: Node): List<String> =
        listOfNotNull((node as? Labeled)?.text ?: (node as? Text)?.text) +
            ((node as? Parent)?.childrenUnmodifiable?.filter { it.isVisible }?.flatMap { texts(it) } ?: emptyList())

    @Test
    fun `a connect link to a second start reaches the running program`() {
        backend
        Oidc.config.offer = true
        ProgramHarness.start(null, null)
        val button = waitForNode("#buttonOIDC")
        onFx { click(button) }
        val dataDir = GlobalComponents.contextComponent.getContext().dataDir

        // A code the backend never gave: the running program asks for the session and shows "user not found".
        secondStart(dataDir, "connect://oauth/success/not-a-code")
        val notFound = GlobalComponents.utilsComponent.getLocaleService().tr("auth_stage.subtitle_error_not_found")
        val auth = rootStage() as AuthStage
        waitFor("the unknown code did not end in 'user not found'") { onFx { texts(auth.scene.root).contains(notFound) } }

        // The provider's code, handed over the same way, signs alice in.
        secondStart(dataDir, "connect://oauth/success/${codeFromProvider()}")
        waitFor("the main window did not show after the link") { (rootStage() as? MainWindowStage)?.let { onFx { it.isShowing } } == true }
        val alice = backend.state.userByLogin("alice")!!
        waitFor("alice did not come online over XMPP") { backend.xmpp.isOnline(alice.id) }
    }
}
