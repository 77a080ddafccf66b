package com.fenteno.desktop.settings.childs.notificationspage.fragment

import com.fenteno.desktop.ProfileJobSupport.Colleague
import com.fenteno.desktop.ProfileJobSupport.mainFragment
import com.fenteno.desktop.ProfileJobSupport.openSettings
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.BaseMessageContent
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment
import java.util.UUID
import javafx.stage.Window
import org.jivesoftware.smack.packet.Message
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The notification page switches the pop-ups of new messages (a message while they are off shows none) and keeps
 * the birthday reminder; the files page keeps the auto-download size and chat kinds (quick switches in a row of two kinds are
 * both kept).
 */
class NotificationFilePrefsJobTest {
    @Test
    fun `notification and file preferences are kept and applied`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val prefs = GlobalComponents.logicComponent.getLocalPreferenceInteractor()
        val bob = Colleague("bob")
        val main = mainFragment()
        fun send(): String = UUID.randomUUID().toString().also { id ->
            bob.service.sendMessageAsync(bob.jid(alice.id), Message.Type.chat,
                arrayOf(ReplicaP2P(id, System.currentTimeMillis(), bob.user.id, alice.id, "", "", "", "", "", emptyList())), "Hello")
        }
        fun popped(id: String) = onFx { Window.getWindows().filterIsInstance<BaseMessageContent>().any { it.isShowing && it.contentModel.messageId == id } }

        val notifications: NotificationSettingsFragment = openSettings("SETTINGS_NOTIFY")
        onFx { notifications.changeNotifyNewChatMessageState(false); notifications.changeNotificationBirthdayClick(3) }
        waitFor("the pop-ups were not switched off") { !prefs.userApplicationPreferences.notifyNewChatMessage }
        assertEquals(3, prefs.userApplicationPreferences.birthdayNotifyBeforeDays)

        // Off: a message in a hidden chat shows no pop-up. On again: it does.
        onFx { main.hideToTray() }
        val quiet = send()
        Thread.sleep(2500)
        assertFalse(popped(quiet))
        onFx { notifications.changeNotifyNewChatMessageState(true) }
        waitFor("the pop-ups were not switched on") { prefs.userApplicationPreferences.notifyNewChatMessage }
        val loud = send()
        waitFor("no pop-up once switched on") { popped(loud) }

        // Files: the size is kept at once; two quick switches of two kinds are both kept.
        val files: FilesSettingsFragment = openSettings("SETTINGS_FILES")
        onFx { files.changeFileSizeAutoDownload(50) }
        waitFor("the auto-download size was not kept") { prefs.globalApplicationPreferences.autoDownloadFileSize == 50 }
        assertTrue(prefs.globalApplicationPreferences.autoDownloadInLine)
        onFx { files.changeAutoDownloadInLine(false); files.changeAutoDownloadInGroup(false) }
        waitFor("the quick switches were not both kept") { prefs.globalApplicationPreferences.let { !it.autoDownloadInLine && !it.autoDownloadInGroups } }
        bob.close()
    }
}
