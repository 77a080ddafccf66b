package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TicketFieldRulesTicketsTest {

    @Test
    fun `a ticket type keeps only its visible additional fields, each starting empty`() {
        val entity = TicketTypeEntity(
            "t1", "owner", "Incident",
            listOf(
                TicketTypeEntity.AdditionalField("f1", "Serial", "S/N", true),
                TicketTypeEntity.AdditionalField("f2", "Hidden", "", false),
            ),
            false
        )
        val model = TicketTypeModel(entity)
        assertEquals(listOf("f1"), model.additionalFields.map { it.id })
        assertEquals("", model.additionalFields.single().value)
    }

    private fun status(id: String, type: TicketStatusEntity.Type, name: String) =
        TicketStatusModel(TicketStatusEntity(id, "owner", name, type, hashSetOf(), hashSetOf(), false))

    @Test
    fun `finished, cancelled and unknown statuses count as finished`() {
        assertTrue(status("1", TicketStatusEntity.Type.FINISHED, "Done").isStatusFinished)
        assertTrue(status("2", TicketStatusEntity.Type.CANCELLED, "Off").isStatusFinished)
        assertTrue(status("3", TicketStatusEntity.Type.UNKNOWN, "?").isStatusFinished)
        assertFalse(status("4", TicketStatusEntity.Type.WORK, "Work").isStatusFinished)
    }

    @Test
    fun `statuses sort by type before name`() {
        val sorted = listOf(
            status("a", TicketStatusEntity.Type.FINISHED, "A"),
            status("b", TicketStatusEntity.Type.NEW, "Z"),
            status("c", TicketStatusEntity.Type.NEW, "B"),
        ).sorted()
        assertEquals(listOf("c", "b", "a"), sorted.map { it.id })
    }
}
