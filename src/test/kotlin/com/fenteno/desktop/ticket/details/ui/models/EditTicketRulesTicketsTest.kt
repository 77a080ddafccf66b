package com.fenteno.desktop.ticket.details.ui.models

import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.enums.TicketChannelType
import com.fenteno.desktop.app.enums.TicketPriority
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

    @Test
    fun `initAll takes the loaded ticket as the unedited state`() {
        val edit = EditTicketModel(ticket())
        val status = TicketStatusEntity("st2", "o", "Open", TicketStatusEntity.Type.NEW, hashSetOf(), hashSetOf(), false)
        val channel = TicketChannelEntity("ch2", "o", "Phone", TicketChannelType.EMAIL, false, false)
        val counterpart = CounterpartShortEntity("c1", "C", null, null)
        edit.initAll(TicketFullEntity("t1", "o", "tr", "l1", "SD-00042", null, null, "Desc", "New", "Res",
            TicketPriority.HIGH, 185L, null, "me", false, false, 0L, null, channel, status,
            TicketKindEntity("k", "o", "Kind", "", false, hashSetOf("t"), hashSetOf("l1")),
            TicketTypeEntity("t", "o", "Type", emptyList(), false),
            agent("client"), counterpart, agent("ex"), counterpart, agent("me"), emptyList(), emptyList()))

        assertEquals(listOf("ch2", "st2", "ex", "k", "t", "New", "Res"),
            listOf(edit.channelID, edit.statusID, edit.executorID, edit.kindID, edit.typeID, edit.summary, edit.solution))
        assertEquals(180L, edit.duration)
        assertFalse(edit.hasAnyChanges())
        edit.summary = "Edited"
        assertTrue(edit.hasAnyChanges())
    }
}
