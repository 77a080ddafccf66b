package com.fenteno.desktop.core.data.services.link

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.link.events.ConferenceLinkEventListener
import com.fenteno.desktop.logger.ILogService
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class LinkServiceConferenceReplayTest {

    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private class Listener(val removeOnLink: Boolean) : ConferenceLinkEventListener {
        val received = CopyOnWriteArrayList<String>()
        override suspend fun onConferenceLink(publicID: String, callback: (String) -> Unit) {
            received.add(publicID)
            if (removeOnLink) callback(publicID)
        }
    }

    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(5000) {
        while (!condition()) delay(10)
    }

    @Test
    fun `conference link reaches listeners, is replayed to a later one and dropped once handled`() = runBlocking {
        val service = LinkService(fake<IApplicationContext>(), fake<ILogService>())
        service.checkAndWork()
        delay(200)

        val first = Listener(removeOnLink = false)
        service.addLinkEventListener(first)
        service.handleLinkByPublicId("g", "conf-1")
        waitFor { first.received == listOf("conf-1") }
        delay(100)

        // A listener added later gets the stored link and removes it through the callback.
        val second = Listener(removeOnLink = true)
        service.addLinkEventListener(second)
        assertEquals(listOf("conf-1"), second.received)
        delay(200)

        val third = Listener(removeOnLink = false)
        service.addLinkEventListener(third)
        assertEquals(emptyList<String>(), third.received)
        service.onDestroy()
    }
}
