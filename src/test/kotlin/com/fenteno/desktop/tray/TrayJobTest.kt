package com.fenteno.desktop.tray

import com.fenteno.desktop.ProfileJobSupport.mainFragment
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.XmppPeer
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.custom.controls.buttons.MainMenuButton
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The main window puts its menu into the tray (the native `app` stand-in keeps it in tray-state.txt and takes
 * clicks through its tray-control pipe): the icon follows the status, Settings opens the settings, the notification
 * toggle turns the pop-ups off and shows its opposite, a disabled row takes no click, the icon brings a hidden window back;
 * unread messages mark the icon and the sidebar until read.
 */
class TrayJobTest {
    @Test
    fun `the tray shows the status and runs its menu`() {
        val stage = ProgramHarness.signedIn("alice", "alice123")
        val locale = GlobalComponents.utilsComponent.getLocaleService()
        val prefs = GlobalComponents.logicComponent.getLocalPreferenceInteractor()
        val dir = File(GlobalComponents.contextComponent.getContext().sharedDirPath, "tray-icon-theme")
        val state = File(dir, "tray-state.txt")
        fun rows() = state.readLines()
        fun click(command: String): String {
            File(dir, "tray-control").appendText("$command\n")
            var last = ""
            waitFor("the tray did not take '$command'") { rows().lastOrNull()?.also { last = it }?.startsWith("last $command ->") == true }
            return last.substringAfter("-> ")
        }

        val settings = locale.tr("app.tray.menu_settings")
        waitFor("the main window's menu is not in the tray") { rows().any { it.endsWith(" $settings") } }
        waitFor("the icon does not show online") { rows().first() .endsWith("connect-online.png") }
        assertTrue(rows().any { it.endsWith(" " + locale.tr("app.tray.menu_logout")) })

        // Settings: the settings page opens.
        val main = mainFragment()
        assertTrue(click("menu $settings") == "ok")
        waitFor("the settings page did not open") { main.currentPage === main.settingsPageFragment }

        // The notification toggle: both switches go off, the menu offers to turn them on.
        assertTrue(click("menu " + locale.tr("app.tray.menu_disable_notifications")) == "ok")
        waitFor("the pop-ups were not turned off") { prefs.userApplicationPreferences.let { !it.notifyNewChatMessage && !it.soundWhenNewMessages } }
        waitFor("the menu does not offer to turn them on") { rows().any { it.endsWith(" " + locale.tr("app.tray.menu_enable_notifications")) } }

        // A status row is disabled in the menu the window builds: the click is not taken.
        assertTrue(click("menu 2/1") == "disabled")

        // The icon: a window hidden to the tray comes back.
        onFx { main.hideToTray() }
        waitFor("the window did not hide") { !onFx { main.window.isShowing } }
        assertTrue(click("click") == "ok")
        waitFor("the window did not come back") { onFx { main.window.isShowing } }

        // Bob's live messages while alice is on Home raise the contacts button's unread marker and the
        // tray's unread icon; reading his chat clears both.
        onFx { main.onMenuSelectHome() }
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val contacts = onFx { stage.scene.lookup("#buttonContacts") as MainMenuButton }
        val peer = XmppPeer("bob")
        runBlocking {
            for (text in listOf("One", "Two", "Three")) peer.service.sendFentenoP2PMessage(peer.jid(alice.id), text,
                ReplicaP2P(UUID.randomUUID().toString(), System.currentTimeMillis(), bob.id, alice.id, "", "", "", "", "", emptyList()))
        }
        waitFor("the contacts button shows no unread marker") { onFx { contacts.hasUnread } }
        waitFor("the tray icon does not show unread") { rows().first().endsWith("/unread-connect-online.png") }
        ChatsHarness.openChat(stage, bob.id)
        waitFor("reading bob's chat did not clear the marker") { onFx { !contacts.hasUnread } }
        waitFor("reading bob's chat did not clear the tray icon") { rows().first().endsWith("/connect-online.png") }
        // Bob's chat, left open on the contacts page, is not shown on Home: his next message stays unread.
        onFx { main.onMenuSelectHome() }
        runBlocking { peer.service.sendFentenoP2PMessage(peer.jid(alice.id), "Four",
            ReplicaP2P(UUID.randomUUID().toString(), System.currentTimeMillis(), bob.id, alice.id, "", "", "", "", "", emptyList())) }
        waitFor("bob's message on Home shows no unread marker", 30) { onFx { contacts.hasUnread } }
        Thread.sleep(3000)
        assertTrue(onFx { contacts.hasUnread }, "bob's message was read on Home in his hidden chat")
        peer.close()
    }
}
