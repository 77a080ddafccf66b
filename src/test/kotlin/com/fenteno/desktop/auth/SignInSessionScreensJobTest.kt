package com.fenteno.desktop.auth

import backend.RouterAuth
import com.fenteno.desktop.AppComponent
import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.rootStage
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.auth.stages.AuthStage
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Labeled
import javafx.scene.control.TextField
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Stage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * From the program's start a user types a wrong and then the right password into the sign-in form,
 * logs out, meets the session-limit screen when the backend counts too many sessions, and the session-ended screen when
 * another device ends the session.
 */
class SignInSessionScreensJobTest {
    private val alice get() = backend.state.userByLogin("alice")!!

    private fun nodes(n: Node): List<Node> = listOf(n) + ((n as? Parent)?.childrenUnmodifiable?.flatMap { nodes(it) } ?: emptyList())
    /** The scene root of the window shown now (on the JavaFX thread). */
    private fun root() = (AppComponent.appComponent.getRootNavigator().currentRootStage as Stage).scene.root
    private fun tr(key: String) = GlobalComponents.utilsComponent.getLocaleService().tr(key)
    private fun shows(key: String) = onFx { nodes(root()).any { it is Labeled && it.isVisible && it.text == tr(key) } }

    private fun click(node: Node) = node.fireEvent(
        MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null)
    )

    /** Types into the sign-in form and presses Next, as a user does. */
    private fun signIn(password: String) {
        waitFor("the sign-in form did not show") { rootStage() is AuthStage && onFx { root().lookup("#textfieldLogin") != null } }
        onFx {
            (root().lookup("#textfieldLogin") as TextField).text = "alice"
            (root().lookup("#authPasswordField") as AuthPasswordField).textField.text = password
            click(root().lookup("#buttonNext"))
        }
    }

    @Test
    fun `wrong password, sign-in, log out, session limit and a session ended by another device`() {
        ProgramHarness.start(null, null)

        // A wrong password shows its error and opens no session; the right one opens the main window.
        signIn("wrong")
        waitFor("no wrong-password error") { shows("auth_stage.wrong_auth") }
        assertEquals(0, backend.state.openSessionsOf(alice.id).size)
        signIn("alice123")
        waitFor("the main window did not show") { rootStage() is MainWindowStage }
        waitFor("alice is not online") { backend.xmpp.isOnline(alice.id) }

        // Log out (what the tray's menu item runs once its dialog is confirmed) ends the session and the XMPP stream.
        val main = rootStage() as MainWindowStage
        // A chat open at the logout (bob's): the main window's chat goes with the window.
        val chats: IChatNavigator = field(main.rootFragment, "chatNavigator")
        onFx { chats.showContactChat(null, backend.state.userByLogin("bob")!!.id) }
        waitFor("bob's chat did not open") { onFx { chats.currentChat != null } }
        val chat = onFx { chats.currentChat!! }
        // The main window's start-up requests end first: one answered 401 after the logout sends the program to the
        // sign-in window a second time (RetryRequestInterceptor), over the form this test types into.
        Thread.sleep(3000)
        onFx { main.rootFragment.navigator.onLogout!!() }
        waitFor("the sign-in window did not come back") { rootStage() is AuthStage }
        waitFor("the session was not ended") { backend.state.openSessionsOf(alice.id).isEmpty() && !backend.xmpp.isOnline(alice.id) }
        val xmppListeners: Collection<*> = field(GlobalComponents.logicComponent.getXmppInteractor(), "xmppEventListeners")
        waitFor("the old main window's chat still hears the XMPP events") { chat !in xmppListeners }

        // With the limit of sessions open elsewhere the form leads to the session-limit screen.
        val others = List(alice.sessionLimit) { RouterAuth.signIn(backend, alice, "phone $it", 5) }
        signIn("alice123")
        waitFor("no session-limit screen") { shows("auth_stage.session_limit_header") }
        others.forEach { RouterAuth.end(backend, it, null) }

        // Signed in again, the session is ended from another device (DELETE v1/auth/login/) and the program shows it.
        // Repeat takes the typed credentials back to the sign-in, which now passes.
        onFx { click(root().lookup("#baseNotificationButtonSecond")) }
        waitFor("the main window did not show again") { rootStage() is MainWindowStage }
        waitFor("alice is not online again") { backend.xmpp.isOnline(alice.id) }
        val mine = backend.state.openSessionsOf(alice.id).single()
        val phone = RouterAuth.signIn(backend, alice, "phone", 5)
        val delete = HttpRequest.newBuilder(URI("${backend.base}v1/auth/login/")).header("Authorization", "Bearer ${phone.token}")
            .method("DELETE", HttpRequest.BodyPublishers.ofString("""{"token":"${mine.token}"}""")).build()
        assertEquals(200, HttpClient.newHttpClient().send(delete, HttpResponse.BodyHandlers.discarding()).statusCode())
        waitFor("no session-ended screen") { rootStage() is AuthStage && shows("auth_stage.session_end_header") }
    }
}
