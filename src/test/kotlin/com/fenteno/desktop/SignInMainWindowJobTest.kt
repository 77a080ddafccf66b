package com.fenteno.desktop

import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import javafx.application.ConditionalFeature
import javafx.application.Platform
import javafx.stage.PopupWindow
import javafx.stage.Stage
import javafx.stage.Window
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Issue 23 (J6, J20, J21, J60): signed in from the command line, the program reaches its main window, syncs the seed into its cache and stays online over XMPP; issue 39: its size, no stray windows. */
class SignInMainWindowJobTest {
    @Test
    fun `a seeded user signs in, gets the main window, the cache and the XMPP session`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!

        // J60: the colleagues, the provided line and its client are in the local cache.
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!
        waitFor("the colleague was not cached") { db.agentDataQueries.getAgentsById(bob.id).executeAsList().isNotEmpty() }
        assertEquals("Brown", db.agentDataQueries.getAgentsById(bob.id).executeAsOne().surname)

        // J20: the main window shows the signed-in user's name in its title.
        waitFor("the title does not name the user") { onFx { main.title }.contains(alice.surname) }

        // J20 (issue 39): the window keeps the main view's minimum (a window manager sizes it to no less).
        val view = onFx { main.scene.root }
        assertTrue(onFx { main.minWidth >= view.minWidth(-1.0) && main.minHeight >= view.minHeight(-1.0) }, "${main.minWidth} x ${main.minHeight}")
        // No other window of the program is seen beside it: the program's helper stage (the pop-ups' owner) is transparent
        // where windows can be, else iconified.
        val transparent = onFx { Platform.isSupported(ConditionalFeature.TRANSPARENT_WINDOW) }
        val seen = onFx {
            Window.getWindows().filter { it.isShowing && it !== main && it !is PopupWindow && (it as? Stage)?.isIconified != true && !(transparent && it.opacity == 0.0) }
        }
        assertEquals(emptyList<Window>(), seen)

        // J21: one XMPP session of the user, bound to the resource of the REST session it signed in with.
        val sessions = backend.xmpp.sessionsOf(alice.id)
        assertEquals(1, sessions.size)
        assertTrue(backend.state.sessions.values.any { it.userId == alice.id && "desktop-${it.sessionId}" == sessions[0].resource })
    }
}
