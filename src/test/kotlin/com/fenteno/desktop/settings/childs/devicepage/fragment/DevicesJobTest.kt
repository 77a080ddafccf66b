package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.ProfileJobSupport.call
import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProfileJobSupport.gson
import com.fenteno.desktop.ProfileJobSupport.openSettings
import com.fenteno.desktop.ProfileJobSupport.restSignIn
import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.di.impl.GlobalComponents
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.client.j2se.BufferedImageLuminanceSource
import com.google.zxing.common.HybridBinarizer
import javafx.application.Platform
import javafx.scene.control.Label
import javafx.scene.text.Text
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The devices page lists the user's other sessions (`GET v1/auth/login/`); its QR code (`GET v1/auth/login/token/`)
 * signs a phone in once; the page ends that session, or all others (`DELETE v1/auth/login/`).
 */
class DevicesJobTest {
    companion object {
        @BeforeAll
        @JvmStatic
        fun signIn() {
            ProgramHarness.signedIn("alice", "alice123")
        }
    }

    @Test
    fun `a phone signs in by the QR code once, shows in the devices and is signed out`() {
        val alice = backend.state.userByLogin("alice")!!
        var devices: DevicesSettingsFragment = openSettings("SETTINGS_DEVICES")
        waitFor("the device list did not load") { devices.controller != null }
        assertTrue(devices.synchronizedItemsList.isEmpty())

        // The QR code of the page carries a token of this user's session, valid for a while.
        val (image, expires) = runBlocking { GlobalComponents.logicComponent.getQrCodeInteractor().getAuthorizationTokenQrCode()!! }
        assertTrue(expires.isAfter(DateTime.now()))
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(BufferedImageLuminanceSource(ImageIO.read(image))))).text
        assertTrue(text.startsWith("connect::"), text)
        val token = text.removePrefix("connect::")

        // The phone exchanges it once; a second use is refused.
        val (status, body) = call("POST", "v1/auth/login/token/", mapOf("token" to token, "device_name" to "Pixel 7 (API 33) v5.4 (120)", "app_type" to 3))
        assertEquals(200, status)
        val phone = gson.fromJson(body, JsonObject::class.java).get("token").asString
        assertEquals(404, call("POST", "v1/auth/login/token/", mapOf("token" to token, "device_name" to "Pixel 7", "app_type" to 3)).first)

        // The page shows the phone beside this desktop.
        openSettings<Any>("SETTINGS_GENERAL")
        devices = openSettings("SETTINGS_DEVICES")
        waitFor("the phone is not listed") { devices.synchronizedItemsList.any { it.token == phone } }
        assertEquals("Pixel 7 v5.4", devices.synchronizedItemsList.single { it.token == phone }.deviceName)

        // Ending it from the page signs the phone out.
        runBlocking { TerminateSessionAction(devices, phone)() }
        waitFor("the phone session was not ended") { backend.state.openSessionsOf(alice.id).none { it.token == phone } }
        assertTrue(devices.synchronizedItemsList.none { it.token == phone })
        assertEquals(1, backend.state.openSessionsOf(alice.id).size)
    }

    @Test
    fun `all devices exit ends the other session and the page shows the empty text`() {
        val alice = backend.state.userByLogin("alice")!!
        val laptop = restSignIn("alice", "alice123")
        openSettings<Any>("SETTINGS_GENERAL")
        val devices: DevicesSettingsFragment = openSettings("SETTINGS_DEVICES")
        waitFor("the other session is not listed") { devices.synchronizedItemsList.any { it.token == laptop } }

        // The label is changed, and redrawn, on the FX thread alone (off it the skin keeps drawing the offline text).
        val placeholder: Label = field(devices.controller!!, "activeDevicesListPlaceholder")
        val changedOffFx = mutableListOf<String>()
        onFx { placeholder.textProperty().addListener { _ -> if (!Platform.isFxApplicationThread()) changedOffFx += Thread.currentThread().name } }

        // As Terminate in the dialog of "All devices exit": no token, every other session ends.
        runBlocking { TerminateSessionAction(devices, null)() }
        waitFor("the other session was not ended") { backend.state.openSessionsOf(alice.id).none { it.token == laptop } }
        val empty = GlobalComponents.utilsComponent.getLocaleService().tr("settings.devices.empty_devices_placeholder")
        waitFor("the page does not show the empty text", 10) { onFx { placeholder.isVisible && (placeholder.lookup(".text") as Text).text == empty } }
        assertEquals(emptyList<String>(), changedOffFx)

        // The page goes on following the user's sessions: one that signs in (its XMPP presence) is listed.
        val tablet = restSignIn("alice", "alice123", "Tablet")
        runBlocking { PeerXmpp("alice").xmpp.sendPresenceSync(AgentPresence(XmppStatus.ONLINE, "1", AppType.LINUX, false, false, true, true)) }
        waitFor("the new session is not listed") { onFx { devices.synchronizedItemsList.any { it.token == tablet } && !placeholder.isVisible } }
    }
}
