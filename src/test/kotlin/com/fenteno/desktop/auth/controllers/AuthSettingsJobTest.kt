package com.fenteno.desktop.auth.controllers

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.rootStage
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.stages.AuthStage
import com.fenteno.desktop.di.impl.GlobalComponents
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.TextField
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Before signing in, the settings dialog checks an HTTP proxy with the router's `POST api/` through it and keeps it
 * only when the check passes (a port nobody listens on is refused and marked); the startup switches are kept.
 */
class AuthSettingsJobTest {
    @Test
    fun `the sign-in settings keep a proxy that answers and refuse one that does not`() {
        ProgramHarness.start(null, null)
        waitFor("the sign-in window did not show") { rootStage() is AuthStage }
        val stage = rootStage() as AuthStage
        val auth = stage.rootFragment as AuthFragment
        val prefs = GlobalComponents.logicComponent.getLocalPreferenceInteractor()
        waitFor("the sign-in window is not showing") { onFx { stage.isShowing } }

        onFx { auth.showDialogSettings() }
        /** A node of the window's scene (read on the JavaFX thread). */
        @Suppress("UNCHECKED_CAST") fun <T> node(selector: String): T = stage.scene.lookup(selector) as T
        waitFor("the settings dialog did not open") { onFx { stage.scene.lookup("#proxyConnectionTypeChooser") != null } }
        onFx {
            node<MenuButton>("#proxyConnectionTypeChooser").items.first { it.userData == 2 }.fire()
            node<TextField>("#textFieldHost").text = "127.0.0.1"
            node<TextField>("#textFieldPort").text = "1"
            node<Button>(".dialog-button-ok").fire()
        }
        waitFor("the dead proxy was not marked") { onFx { "error" in node<javafx.scene.Node>("#connectionParamsContainer").styleClass } }
        assertTrue(prefs.globalApplicationPreferences.connectionProxyConnectionType != PrefsProxyConnectionType.HTTP_PROXY)

        // The backend itself answers as the proxy of plain HTTP: the check passes and the proxy is kept.
        onFx {
            node<TextField>("#textFieldPort").text = backend.port.toString()
            node<Button>(".dialog-button-ok").fire()
        }
        waitFor("the proxy was not kept") { prefs.globalApplicationPreferences.connectionProxyConnectionType == PrefsProxyConnectionType.HTTP_PROXY }
        assertEquals("127.0.0.1", prefs.globalApplicationPreferences.connectionProxyHost)
        assertEquals(backend.port, prefs.globalApplicationPreferences.connectionProxyPort)

        // The startup switches of the dialog.
        onFx { auth.changeRunMinimizedState(true); auth.changeAutoUpdateSwitchState(false) }
        assertTrue(prefs.runMinimized)
        assertFalse(prefs.globalApplicationPreferences.autoUpdateEnabled)
    }
}
