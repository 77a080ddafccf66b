package com.fenteno.desktop.chat.list.base.childs.clients.models

import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ChatsProvidedLinesModelTest {

    private fun line(id: String, name: String, unread: Int, potentialUsers: Int = 1) = ProvidedSupportLineModel(
        ProvidedSupportLineEntity(
            id, "", "", name, true, true, true, null, null, null, null, emptyList(), null,
            potentialUsers, unread, 3, false, false
        )
    )

    @Test
    fun `provided lines sort by name ignoring case and show only whether unread messages exist`() {
        val sorted = listOf(line("1", "beta", 0), line("2", "Alpha", 5), line("3", "Gamma", 1)).sorted()
        assertEquals(listOf("Alpha", "beta", "Gamma"), sorted.map { it.name.get() })
        assertTrue(sorted[0].hasUnreadMessages.get())
        assertFalse(sorted[1].hasUnreadMessages.get())
    }

    @Test
    fun `an update keeps the row's id and bound properties and takes the new values`() {
        val row = line("1", "Old", 0)
        val nameProperty = row.name
        row.assign(line("2", "New", 2, potentialUsers = 101))
        assertEquals("1", row.id)
        assertSame(nameProperty, row.name)
        assertEquals("New", row.name.get())
        assertTrue(row.hasUnreadMessages.get())
        assertTrue(row.isBig)
    }
}
