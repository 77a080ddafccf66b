package com.fenteno.desktop.ticketpage

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.di.impl.GlobalComponents
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The specialist's program loads the tickets of its line newest first, filtered by priority, executor
 * and a search, and loads more after the last one shown.
 */
class BrowseTicketsJobTest {
    @Test
    fun `a specialist browses tickets with filters, a search and load more`() {
        ProgramHarness.signedIn("alice", "alice123")
        val bob = backend.state.userByLogin("bob")!!
        val tickets = GlobalComponents.logicComponent.getTicketsInteractor()
        val statuses = backend.state.raw.getAsJsonObject("ticketData").getAsJsonArray("statuses").map { it.asJsonObject.get("id").asString }
        fun load(priority: TicketPriority? = null, executor: String? = null, q: String? = null, from: DateTime = DateTime.now().plusMinutes(1), limit: Int = 50) =
            runBlocking { tickets.getTicketsFromServer(statuses, null, null, null, executor, null, null, priority, TicketsSort.CREATION, from, limit, null, q) }!!

        assertEquals(listOf("Printer setup question", "New user account", "Report export fails"), load().map { it.summary })
        assertEquals(listOf("Report export fails"), load(priority = TicketPriority.HIGH).map { it.summary })
        assertEquals(listOf("Printer setup question", "New user account"), load(executor = bob.id).map { it.summary })
        val printer = load(q = "printer").single()
        assertEquals(TicketPriority.STANDARD, printer.priority)

        val first = load(limit = 2)
        val more = load(from = first.last().creationTime!!, limit = 2)
        assertEquals(listOf("Report export fails"), more.map { it.summary })
    }
}
