package com.fenteno.desktop.domain.domain.xmpp

import com.fenteno.desktop.PeerXmpp
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.di.impl.GlobalComponents
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

/** A status set in the main window reaches a colleague's session, and the colleague's status reaches the program. */
class StatusPresenceJobTest {
    @Test
    fun `my status reaches a colleague and the colleague's reaches me`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val bob = PeerXmpp("bob")
        // Bob comes online (the presence the program itself sends) and alice's program shows him with that status.
        runBlocking { bob.xmpp.sendPresenceSync(AgentPresence(XmppStatus.DND, "1", AppType.LINUX, false, false, true, true)) }
        val agents = GlobalComponents.baseLogicComponent.agentRepository
        waitFor("alice's program does not show bob's status") { agents.getAgent(bob.user.id).sessionInfoEntity.getXmppStatus() == XmppStatus.DND }

        // Alice picks "away" from the status menu of the main window; bob hears it.
        onFx { main.rootFragment.setAwayStatus() }
        val alice = ProgramHarness.backend.state.userByLogin("alice")!!
        waitFor("bob did not hear alice go away") { bob.presences.any { it.agentID == alice.id && it.xmppStatus == XmppStatus.AWAY } }
    }
}
