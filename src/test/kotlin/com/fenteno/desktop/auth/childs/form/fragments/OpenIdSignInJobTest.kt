package com.fenteno.desktop.auth.childs.form.fragments

import backend.Oidc
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.rootStage
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.auth.stages.AuthStage
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.ui.stages.main.stages.MainWindowStage
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment
import javafx.concurrent.Worker
import javafx.event.Event
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.junit.jupiter.api.Test

/** The router offers OpenID Connect; the provider's page in the embedded browser signs the user in and the code becomes a session. */
class OpenIdSignInJobTest {
    @Test
    fun `the provider's sign-in page in the embedded browser signs the seeded user in`() {
        backend
        Oidc.config.offer = true
        ProgramHarness.start(null, null, "--useAuthExternalBrowser=false")

        val button = waitForNode("#buttonOIDC")
        onFx { click(button) }

        // The embedded browser opens the provider's authorize page; the user signs in there as alice.
        val auth = rootStage() as ParentStage<*>
        val engine = { (auth.getStageFromChilds("InterceptingBrowser")!!.rootFragment as InterceptingBrowserFragment).controller.webEngine }
        waitFor("the provider's page did not load in the embedded browser") {
            onFx { engine().loadWorker.state == Worker.State.SUCCEEDED && engine().document?.getElementById("submit") != null }
        }
        onFx {
            engine().executeScript(
                "document.querySelector('[name=login]').value='alice';" +
                    "document.querySelector('[name=password]').value='alice123';document.getElementById('submit').click();"
            )
        }

        waitFor("the main window did not show after the OpenID sign-in") { (rootStage() as? MainWindowStage)?.let { onFx { it.isShowing } } == true }
        val alice = backend.state.userByLogin("alice")!!
        waitFor("alice did not come online over XMPP") { backend.xmpp.isOnline(alice.id) }
    }

    companion object {
        fun waitForNode(selector: String): Node {
            var node: Node? = null
            waitFor("$selector did not show on the sign-in window", 300) {
                node = (rootStage() as? AuthStage)?.let { stage -> onFx { stage.scene?.lookup(selector)?.takeIf { it.isVisible } } }
                node != null
            }
            return node!!
        }

        fun click(node: Node) = Event.fireEvent(node, MouseEvent(
            MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, true, false, true, null
        ))
    }
}
