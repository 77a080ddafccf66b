package com.fenteno.desktop

import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.di.impl.GlobalComponents
import java.io.File
import java.nio.file.Files
import java.util.ResourceBundle
import javafx.application.ConditionalFeature
import javafx.application.Platform
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Pane
import javafx.scene.text.Text
import javafx.stage.PopupWindow
import javafx.stage.Stage
import javafx.stage.Window
import javafx.stage.WindowEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Signed in from the command line, the program reaches its main window, syncs the seed into its cache and stays online over XMPP; its size, no stray windows, its hotkeys. */
class SignInMainWindowJobTest {
    @Test
    fun `a seeded user signs in, gets the main window, the cache and the XMPP session`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!

        // The colleagues, the provided line and its client are in the local cache.
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!
        waitFor("the colleague was not cached") { db.agentDataQueries.getAgentsById(bob.id).executeAsList().isNotEmpty() }
        assertEquals("Brown", db.agentDataQueries.getAgentsById(bob.id).executeAsOne().surname)

        // The main window shows the signed-in user's name in its title.
        waitFor("the title does not name the user") { onFx { main.title }.contains(alice.surname) }

        // The window keeps the main view's minimum (a window manager sizes it to no less).
        val view = onFx { main.scene.root }
        assertTrue(onFx { main.minWidth >= view.minWidth(-1.0) && main.minHeight >= view.minHeight(-1.0) }, "${main.minWidth} x ${main.minHeight}")
        // No other window of the program is seen beside it: the program's helper stage (the pop-ups' owner) is transparent
        // where windows can be, else iconified.
        val transparent = onFx { Platform.isSupported(ConditionalFeature.TRANSPARENT_WINDOW) }
        val seen = onFx {
            Window.getWindows().filter { it.isShowing && it !== main && it !is PopupWindow && (it as? Stage)?.isIconified != true && !(transparent && it.opacity == 0.0) }
        }
        assertEquals(emptyList<Window>(), seen)
        // Alice provides lines with the service desk: home, lines, clients, tickets, contacts, remote access are Ctrl+1..6, and
        // the contacts button's tooltip says so.
        val f = main.rootFragment
        for ((key, page) in listOf(KeyCode.DIGIT4 to f.ticketsPageFragment, KeyCode.DIGIT5 to f.chatContacts, KeyCode.DIGIT1 to f.homePageFragment)) {
            onFx { main.scene.root.fireEvent(KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, true, false, false)) }
            waitFor("Ctrl+$key did not open its page") { onFx { f.currentPage } === page }
        }
        val tip = onFx { main.scene.lookup("#buttonContacts").properties["javafx.scene.control.Tooltip"] as Tooltip }
        val tipTexts = onFx { tip.onShowing.handle(WindowEvent(tip, WindowEvent.WINDOW_SHOWING)); (tip.graphic as Pane).children.map { (it as Text).text } }
        assertEquals(getHotKeyByLocalizationCode("main_stage.menu_contacts_hotkey_5"), tipTexts.last(), "$tipTexts")

        // One XMPP session of the user, bound to the resource of the REST session it signed in with.
        val sessions = backend.xmpp.sessionsOf(alice.id)
        assertEquals(1, sessions.size)
        assertTrue(backend.state.sessions.values.any { it.userId == alice.id && "desktop-${it.sessionId}" == sessions[0].resource })
    }

    @Test
    fun `with no sound server reachable the program still gets its main window`() {
        // Bob's program in a JVM of its own, whose runtime dir holds no PulseAudio socket (the same new dir holds
        // its settings, so its tray state is found). The main window builds the settings' Voip page, which lists the audio
        // devices while the media thread still waits for a sound server.
        val bob = backend.state.userByLogin("bob")!!
        val dir = Files.createTempDirectory("no-sound").toString()
        val peer = ProgramHarness.startPeer("bob", "bob123", env = mapOf("XDG_RUNTIME_DIR" to dir, "XDG_CONFIG_HOME" to dir))
        try {
            val tray = { File(dir, "1C-Connect").listFiles()!!.single().resolve("tray-icon-theme/tray-state.txt") }
            val logout = ResourceBundle.getBundle("bundles.locale").getString("app.tray.menu_logout")
            waitFor("bob's main window did not put its menu into the tray") { tray().readLines().any { it.endsWith(" $logout") } }
            waitFor("bob did not come online over XMPP") { backend.xmpp.isOnline(bob.id) }
        } finally {
            peer.destroy()
        }
    }
}
