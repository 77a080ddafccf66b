package com.fenteno.desktop.ticket.details.ui.models

import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.TicketChannelType
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EditTicketRulesTicketsTest {

    private fun agent(id: String) = AgentShortEntity(id, id, "N", "S", "", null, "", "", "", "", "", "c1", "")

    private fun ticket(): TicketDataModel {
        val finished = TicketStatusEntity("st", "o", "Done", TicketStatusEntity.Type.FINISHED, hashSetOf(), hashSetOf(), false)
        val channel = TicketChannelEntity("ch", "o", "Mail", TicketChannelType.EMAIL, true, false)
        return TicketDataModel(
            "t1", "SD-00042", null, TicketPriorityModel(TicketPriorityModel.Priority.STANDARD), "tr",
            object : BaseSupportLineEntity("l1", "Line", "", "") {}, finished, listOf(finished), null, listOf(channel),
            emptyList(), mutableListOf(), agent("me"), agent("client"), "", SecondLineMeaning.POST,
            agent("me"), "", SecondLineMeaning.POST, "Summary", null, null, null, 0L, "me",
            null, null, null, "o", false
        )
    }

    @Test
    fun `a finished ticket saves only with kind, type and a solution, and reports edits`() {
        val data = ticket()
        assertEquals("42", data.number)
        val edit = EditTicketModel(data)
        assertFalse(edit.hasAnyChanges())

        edit.kindID = "k"
        edit.typeID = "t"
        assertFalse(edit.isReadyToSave())
        edit.solution = "fixed"
        assertTrue(edit.isReadyToSave())
        assertTrue(edit.hasAnyChanges())
    }
}
