package com.fenteno.desktop.domain.domain.interactors.supportlines

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.di.impl.GlobalComponents
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The client's program lists its lines, finds another line in the cloud, connects to it (the line comes
 * into its list), pins it, and leaves it (the line goes from the list).
 */
class MySupportLinesJobTest {
    @Test
    fun `a client finds a line in the cloud, connects, pins and leaves it`() {
        ProgramHarness.signedIn("carol", "carol123")
        val carol = backend.state.userByLogin("carol")!!
        val helpDesk = backend.state.lines.first { it.name == "Help Desk" }
        val billing = backend.state.lines.first { it.name == "Billing" }
        val lines = GlobalComponents.logicComponent.getSupportLinesInteractor()
        fun received() = lines.getReceivedSupportLines().map { it.id }.toSet()

        waitFor("the client's line is not listed") { received() == setOf(helpDesk.id) }

        val found = lines.getReceivedSupportLinesFromCloud(received(), null, "bill")
        assertEquals(listOf(billing.id), found.cloudLines.map { it.id })
        assertEquals(1, found.totalFoundCount)

        runBlocking { lines.arrangeSupportLine(billing.id) }
        assertTrue(carol.id in billing.clients)
        waitFor("the connected line did not come into the list") { billing.id in received() }

        // Pinned as the list's menu does it, with no position: the line takes the one the backend gives.
        lines.setPinChat(true, billing.id, PinType.LINE)
        waitFor("the pinned line got no position") { lines.getPinPosition(billing.id) == 1 }

        runBlocking { lines.removeReceivedSupportLine(billing.id) }
        assertTrue(carol.id !in billing.clients)
        waitFor("the line left is still listed") { billing.id !in received() }
    }
}
