package com.fenteno.desktop.settings.childs.generalpage.fragment

import backend.Updates
import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProfileJobSupport.mainFragment
import com.fenteno.desktop.ProfileJobSupport.openSettings
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.base.ui.views.checkhosts.HostCheckModel
import com.fenteno.desktop.base.ui.views.checkhosts.HostCheckModel.Companion.HostCheckStatus
import com.fenteno.desktop.core.data.services.update.UpdateService
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Themes
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.TimerTask
import javafx.scene.Parent
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The general settings page changes the language (the page follows it), run with the system (its autostart
 * entry), start minimized, logging, auto-away, auto-update, and the proxy, whose check refuses a port nobody listens on.
 * The periodic update check goes on while signed in, and the page's "Check for updates" shows an offered version,
 * downloads it (updater stand-in) and offers the install. Its network check passes the session's 127.0.0.1 hosts.
 * A picked theme recolours the main window.
 */
class GeneralSettingsJobTest {
    @Test
    fun `general preferences are kept and applied, a dead proxy is refused`() {
        ProgramHarness.signedIn("alice", "alice123", "--updatesCheckUrl=${backend.base}updates/desktop")
        val prefs = GlobalComponents.logicComponent.getLocalPreferenceInteractor()
        val locale = GlobalComponents.utilsComponent.getLocaleService()
        val general: GeneralSettingsFragment = openSettings("SETTINGS_GENERAL")
        val window = mainFragment().window
        waitFor("the general page has no controller") { general.controller != null }

        // The background check's timer runs while signed in (a cancelled one refuses a task).
        val updates: UpdateService = field(field<Any>(GlobalComponents.logicComponent.getUpdateInteractor(), "updateRepository"), "updateService")
        updates.updateTimer!!.schedule(object : TimerTask() { override fun run() {} }, 0)
        // An offered version is shown, downloaded and offered for install.
        val updater = Path.of("updater")
        val ownUpdater = Files.notExists(updater)
        if (ownUpdater) Files.copy(Path.of("stubs/updater/updater"), updater).toFile().setExecutable(true)
        try {
            Updates.offer = Updates.Offer().apply { version = "5.4.2.1600" }
            onFx { general.onCheckUpdateButtonClick() }
            waitFor("the check did not offer the download") { general.updateState == GeneralSettingsFragment.UpdateState.READY_FOR_DOWNLOAD }
            onFx { general.onCheckUpdateButtonClick() }
            waitFor("the download did not offer the install") { general.updateState == GeneralSettingsFragment.UpdateState.READY_FOR_INSTALL }
        } finally {
            Updates.offer = null
            if (ownUpdater) Files.delete(updater)
        }

        // The language: the other one is picked, the page's menu shows it.
        val other = if (locale.currentLanguage() == ILocale.LANGUAGE.EN) ILocale.LANGUAGE.RU else ILocale.LANGUAGE.EN
        onFx { general.changeLanguage(other.name) }
        assertEquals(other, locale.currentLanguage())
        val otherName = locale.tr(if (other == ILocale.LANGUAGE.EN) "settings.general.language.english" else "settings.general.language.russian")
        waitFor("the language menu does not show the new language") { onFx { (window.scene.lookup("#buttonMenuLanguage") as MenuButton).text } == otherName }

        // Another theme recolours the main window at once (its sheet replaces the default one).
        onFx { general.changeTheme(Themes.GREEN.theme) }
        waitFor("the window did not take the green theme") {
            onFx { (window.scene.lookup("#mainWindow") as Parent).stylesheets.let { s -> s.any { "green_theme" in it } && s.none { "default_theme" in it } } }
        }

        // Run with the system: its autostart entry goes and comes back.
        val autostart = File(System.getProperty("user.home"), ".config/autostart/connect.desktop")
        onFx { general.changeRunWithOsState(false) }
        waitFor("the autostart entry was not removed") { !autostart.exists() }
        assertFalse(prefs.globalApplicationPreferences.startWithOs)
        onFx { general.changeRunWithOsState(true) }
        waitFor("the autostart entry was not written") { autostart.exists() }

        // The switches are kept.
        onFx {
            general.changeRunMinimizedState(true)
            general.changeLoggingState(false)
            general.changeAutoUpdateSwitchState(false)
            general.changeInactiveTime(15)
        }
        assertTrue(prefs.runMinimized)
        assertFalse(prefs.userApplicationPreferences.enableLogging)
        assertFalse(prefs.globalApplicationPreferences.autoUpdateEnabled)
        assertEquals(15, prefs.userApplicationPreferences.awayStatusFromActivity)

        // The proxy: a port nobody listens on is refused and not kept; no proxy is kept.
        val controller = general.controller!!
        onFx { controller.setProxyConnectionFields("127.0.0.1", 1, "", ""); controller.onChangeProxyConnectionType(2) }
        val error = locale.tr("modal_dialog.proxy_connection.error")
        waitFor("the refused proxy shows no error") {
            onFx { window.scene.lookup("#connectionErrorPane").lookupAll(".label").any { it is Label && it.isVisible && it.text == error } }
        }
        Thread.sleep(1000)
        assertTrue(prefs.globalApplicationPreferences.connectionProxyConnectionType != PrefsProxyConnectionType.HTTP_PROXY)
        onFx { controller.onChangeProxyConnectionType(1) }
        waitFor("no proxy was not kept") { prefs.globalApplicationPreferences.connectionProxyConnectionType == PrefsProxyConnectionType.WITHOUT_PROXY }
        // With no proxy the connections start again and reach the backend.
        waitFor("the program did not come back online") { backend.xmpp.isOnline(backend.state.userByLogin("alice")!!.id) }

        // The page's network check tests the session's hosts too (file server, XMPP, media, ...): each as the backend's
        // host and port (the file server's was tested as 127.0.0.1:<port>:<port>, "Invalid URL port"). Whether a row shows
        // available depends on which check ends last: the program checks its http endpoints over HTTPS, which this
        // plain-HTTP backend does not speak, and rows of one host and port take the last result.
        onFx { general.showCheckConnectionDialog() }
        val hosts: List<HostCheckModel> = field(general.checkHostsDialog, "hosts")
        waitFor("the checks did not end") { onFx { hosts.isNotEmpty() && hosts.none { it.checkStatusProperty.get() == HostCheckStatus.IN_PROGRESS } } }
        val local = onFx { hosts.map { "${it.hostNameProperty.get()}:${it.hostPortProperty.get()}" to it.checkStatusProperty.get() } }.filter { it.first.startsWith("127.0.0.1") }
        assertTrue(local.size >= 2, "$local")
        local.forEach { assertEquals("127.0.0.1:${backend.port}", it.first, "$local") }
    }
}
