package com.fenteno.desktop.domain.domain.interactors.profile

import com.fenteno.desktop.commonutils.sha256
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.exceptions.ProfileException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.services.locale.ILocale
import java.awt.image.BufferedImage
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The rules the profile and password pages rest on: which password changes go to the server, and the square cut of a new avatar. */
class ProfileInteractorRulesTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
        calls += m.name to (args?.filterNot { it is kotlin.coroutines.Continuation<*> } ?: emptyList())
        if (m.returnType == Void.TYPE) null else if (m.returnType == java.lang.Object::class.java) Unit else null
    } as T

    private val profiles = ProfileInteractor(fake<IApplicationContext>(), fake<ICurrentUserRepository>(), fake<IAgentRepository>(), fake<ILocale>())

    private fun refused(current: String, new: String, confirmation: String) =
        assertThrows<ProfileException> { runBlocking { profiles.validateAndChangePassword(current, new, confirmation) } }

    @Test
    fun `a new password is refused when empty, short, blank or not confirmed, a good one goes with the old one hashed`() {
        assertTrue(refused("", "secret9", "secret9").emptyCurrentPassword)
        assertTrue(refused("alice123", "", "").emptyNewPassword)
        assertTrue(refused("alice123", "12345", "12345").shortNewPassword)
        assertTrue(refused("alice123", "secret9", "secret8").confirmationDoesNotMatchPassword)
        assertTrue(refused("alice123", "       ", "       ").blankPassword)
        assertTrue(calls.none { it.first == "changePassword" })

        runBlocking { profiles.validateAndChangePassword("alice123", "secret9", "secret9") }
        assertEquals(listOf("alice123".sha256(), "secret9"), calls.single { it.first == "changePassword" }.second)
    }

    @Test
    fun `a new avatar is cut to the centred square of its shorter side`() {
        runBlocking { profiles.savePrivateData("Alice", null, null, null, null, null, null, null, null, BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), false) }
        val sent = calls.single { it.first == "savePrivateData" }.second
        assertEquals(100 to 0, sent[11])
        assertEquals(600, sent[12])
        runBlocking { profiles.savePrivateData(null, null, null, null, null, null, null, null, null, BufferedImage(601, 800, BufferedImage.TYPE_INT_RGB), false) }
        assertEquals(0 to 100, calls.last { it.first == "savePrivateData" }.second[11])
    }
}
