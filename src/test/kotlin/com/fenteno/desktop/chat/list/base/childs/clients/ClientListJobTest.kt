package com.fenteno.desktop.chat.list.base.childs.clients

import backend.Treatments
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.di.impl.GlobalComponents
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * J41 (issue 25): the specialist's program lists the clients of its line, marks one as a favourite (the backend keeps it
 * and the program's filter shows only that one), and finds a client in the cloud by name.
 */
class ClientListJobTest {
    @Test
    fun `a specialist lists a line's clients, filters favourites and finds a client in the cloud`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val carol = backend.state.userByLogin("carol")!!
        val erin = backend.state.userByLogin("erin")!!
        val line = backend.state.lines.first { it.name == "Help Desk" }
        val lines = GlobalComponents.logicComponent.getSupportLinesInteractor()
        fun clients(favourite: Boolean) = lines.getProvidedSupportLineClients(line.id, "", 1, favourite, false, false, false).map { it.agentEntity.id }.toSet()

        waitFor("the line's clients were not cached") { clients(false) == setOf(carol.id, erin.id) }

        lines.toggleClientUserFavoriteState(line.id, carol.id)
        waitFor("the backend did not keep the favourite") { Treatments.shadowing[Treatments.shadowKey(alice.id, carol.id, line.id)] == 1 }
        waitFor("the favourites filter does not show the favourite") { clients(true) == setOf(carol.id) }

        val found = runBlocking { lines.getClientsFromCloud(line.id, listOf(carol.id), null, "eri") }!!
        assertEquals(listOf(erin.id), found.map { it.agentId })
    }
}
