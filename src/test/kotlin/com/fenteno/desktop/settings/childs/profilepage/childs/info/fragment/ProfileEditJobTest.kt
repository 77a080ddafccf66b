package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.ProfileJobSupport.Colleague
import com.fenteno.desktop.ProfileJobSupport.field
import com.fenteno.desktop.ProfileJobSupport.mainFragment
import com.fenteno.desktop.ProfileJobSupport.openSettings
import com.fenteno.desktop.ProfileJobSupport.restSignIn
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError
import com.fenteno.desktop.data.services.xmpp.messages.AgentUpdate
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.UUID
import javax.imageio.ImageIO
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The profile page saves the edited card and a new avatar (`PATCH v1/profile/`), refuses an empty name before
 * sending, and colleagues' desktops get the change as `agent-update` (and this desktop shows a colleague's change).
 */
class ProfileEditJobTest {
    @Test
    fun `an edited name and avatar are saved, an empty name is refused, colleagues see the change`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val bobsDesk = Colleague("bob")

        // Opening the program and its profile page saves nothing (the switches send only a change).
        val profile: ProfilePageFragment = openSettings("PROFILE_SETTINGS")
        Thread.sleep(1500)
        assertNull(bobsDesk.received.firstOrNull { it is AgentUpdate }, "the start sent a profile change")

        val info: InfoProfileFragment = field(profile, "infoFragment")
        val window = mainFragment().window
        val scene = onFx { window.scene }
        val nameField = onFx { scene.lookup("#nameField_infoProfile") as TextFieldWithError }

        // An empty name is refused by the page: nothing reaches the backend.
        onFx { profile.setInfoEditMode(); nameField.valueFieldProperty().value = "" }
        onFx { profile.wantChangeNext() }
        Thread.sleep(1500)
        assertEquals("Alice", alice.name)

        // A new name and an avatar picked from a file are saved and served back.
        val png = File.createTempFile("avatar", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().apply { color = Color.ORANGE; fillRect(100, 50, 100, 100); dispose() }
        }, "png", png)
        onFx { nameField.valueFieldProperty().value = "Alicia" }
        info.javaClass.getDeclaredField("fileImage").apply { isAccessible = true }.set(info, png)
        onFx { profile.wantChangeNext() }
        waitFor("the new name was not saved") { alice.name == "Alicia" && alice.avatarUrl != null }
        val avatar = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(alice.avatarUrl!!)).build(), HttpResponse.BodyHandlers.ofByteArray())
        assertEquals(200, avatar.statusCode())
        assertNotNull(ImageIO.read(avatar.body().inputStream()))

        // Bob's desktop hears of it.
        val update = bobsDesk.await<AgentUpdate> { it.agentID == alice.id && it.name == "Alicia" }
        assertTrue(update.avatarOriginal.startsWith(backend.base))

        // Bob edits his card on another device: this desktop's cache takes the new name from the push.
        val token = restSignIn("bob", "bob123")
        val boundary = UUID.randomUUID().toString()
        val form = "--$boundary\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nRobert\r\n--$boundary--\r\n"
        val patched = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(backend.base + "v1/profile/")).method("PATCH", HttpRequest.BodyPublishers.ofString(form))
                .header("Content-Type", "multipart/form-data; boundary=$boundary").header("Authorization", "Bearer $token").build(),
            HttpResponse.BodyHandlers.ofString()
        )
        assertEquals(200, patched.statusCode())
        val agents = GlobalComponents.databaseComponent.databaseService().dataDatabase!!.agentDataQueries
        waitFor("bob's new name did not reach the cache") { agents.getAgentsById(bob.id).executeAsOne().name == "Robert" }
        bobsDesk.close()
    }
}
