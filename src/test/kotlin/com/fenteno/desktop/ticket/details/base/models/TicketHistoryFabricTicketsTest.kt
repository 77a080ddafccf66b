package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.DateTimeUtils
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketEventType
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.services.LocaleService
import com.fenteno.desktop.services.locale.ILocale
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TicketHistoryFabricTicketsTest {

    private val agent = AgentShortEntity("a1", "ivanov", "Ivan", "Ivanov", "", null, "", "", "", "", "", "c1", "")

    // Only the members the fabric calls for one cached message answer; the rest are not reached.
    private val history = object : ITicketHistoryInteractor by unused() {
        override fun getTicketMessageFromCache(messageId: String) = TicketMessageEntity(
            messageId, "t1", "a1", DateTime(2024, 5, 1, 10, 0), 0, "hello", MessageState.ORIGINAL, true,
            TicketEventType.USER_MESSAGE
        )
        override suspend fun getAgentShort(agentID: String) = agent
        override fun getSecondsToEdit() = 600
    }

    private val fabric = TicketHistoryModelFabric(history, DateTimeUtils { 0 }, LocaleService("Linux", ILocale.LANGUAGE.EN))

    @Test
    fun `a history message gets the edit window unless it is deleted`() = runBlocking {
        val sent = fabric.createOneTextMessage("t1", "m1", "a1")
        assertEquals("hello", sent.text)
        assertTrue(sent.isOwn)
        assertEquals(600, sent.timeToEditOrDelete)

        val deleted = fabric.createOneTextMessage("t1", "m1", "a1", MessageState.DELETED)
        assertEquals(0, deleted.timeToEditOrDelete)
    }

    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T
}
