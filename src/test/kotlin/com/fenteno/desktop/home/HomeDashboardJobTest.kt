package com.fenteno.desktop.home

import backend.Tickets
import backend.str
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder
import com.fenteno.desktop.home.views.TotalBadge
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.scene.layout.Pane
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The specialist's home page lists the open tickets the backend has her as executor of, and its
 * "My working tickets" counter counts them.
 */
class HomeDashboardJobTest {
    @Test
    fun `the home page lists the specialist's open tickets and counts them`() {
        val stage = ProgramHarness.signedIn("alice", "alice123")
        val state = backend.state
        val aliceId = state.userByLogin("alice")!!.id
        val open = Tickets.all.filter {
            it.executorId == aliceId && Tickets.dict(state, "statuses", it.statusId)?.str("type") !in listOf("FINISHED", "CANCELLED")
        }.map { it.id }.toSet()
        assertTrue(open.isNotEmpty(), "the seed has no open ticket of alice")

        fun shown() = onFx {
            (stage.scene.lookup("#homeTicketsList") as? Pane)?.children?.map { (it as TicketsViewHolder).ticketModel.id.get() }?.toSet()
        }
        fun workingCounter() = onFx {
            val badge = (stage.scene.lookup("#homeBadgesContainer") as GridPane).children.first { GridPane.getColumnIndex(it) == 3 }
            ((badge as TotalBadge).children[1] as Label).text
        }
        waitFor("the home page does not list alice's open tickets $open", 60) { shown() == open }
        waitFor("the working tickets counter does not show ${open.size}", 30) { workingCounter() == "${open.size}" }
    }
}
