package com.fenteno.desktop.remotebycode.fragments

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent as UIBaseComponent
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.CssPropertyLoader
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import java.lang.reflect.Proxy
import javafx.application.Platform
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The remote-access page merges the recent sessions of the server into the cached list: a session
 * is matched by its host, the own computer is left out, and one the server no longer lists is
 * removed from the page and the store.
 */
class RemotePageRecentSessionsTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
            CssPropertyLoader().readAndParse()
            val log = fake<ILogService> { _, _ -> null }
            BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder()
                .utilsComponent(fake<UtilsComponent> { name, _ -> if (name == "getLogService") log else locale })
                .baseUIComponent(fake<UIBaseComponent> { _, _ -> fake<IScreenDpiChangeListener> { _, _ -> null } })
                .sharedCoreComponent(fake<SharedCoreComponent> { _, _ -> fake<IImageLoader> { _, _ -> null } })
                .build()
        }

        private val locale = fake<ILocale> { name, args -> if (name == "tr") "tr:${args[0]}" else null }

        private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> answer(method.name, args ?: emptyArray())
                }
            } as T
    }

    private fun session(host: String, code: Long, modified: Long) =
        RdaByCodeSessionEntity("ch", 1000, null, 0, 0, 0, 0, 0, host, true, code, modified, "ok", null)

    private val store = mutableListOf<String>()

    @Test
    fun `the server list updates, adds and removes sessions and skips the own computer`() {
        val cached = listOf(session("host-a", 111, 1000), session("host-b", 222, 1000))
        val server = listOf(session("host-a", 111, 5000), session("host-c", 333, 2000), session("own", 999, 3000))
        val fragment = RemotePageFragment(
            fake { _, _ -> null },
            fake<IApplicationContext> { name, _ -> if (name == "getOs") IApplicationContext.OS.LINUX else null },
            fake { _, _ -> null },
            fake { name, _ -> if (name == "getRecentSession") server else null },
            fake { name, args ->
                when (name) {
                    "getSessionsList" -> cached
                    "removeSessionById" -> store.add("remove ${args[0]}").let { null }
                    "addOrUpdateSession" -> store.add("update ${(args[0] as RdaByCodeSessionEntity).hostUserId}").let { null }
                    "addOrUpdateSessions" -> store.add("add ${(args[0] as List<*>).map { (it as RdaByCodeSessionEntity).hostUserId }}").let { null }
                    else -> null
                }
            },
            fake { _, _ -> null },
            fake { name, _ -> if (name == "getMachineHumanId") "999" else null },
            fake { _, _ -> null },
            locale,
            fake { _, _ -> null },
        )

        runBlocking { fragment.update().join() }
        assertEquals(listOf("host-a", "host-b"), fragment.sessions.map { it.hostUserId.get() })

        runBlocking { fragment.updateList() }
        assertEquals(listOf("host-a", "host-c"), fragment.sessions.map { it.hostUserId.get() })
        assertEquals(5000L, fragment.sessions[0].modifiedAt.get())
        assertEquals(listOf("update host-a", "remove host-b", "add [host-c]"), store)
    }
}
