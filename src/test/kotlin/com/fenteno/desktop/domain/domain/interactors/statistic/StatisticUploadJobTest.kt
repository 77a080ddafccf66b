package com.fenteno.desktop.domain.domain.interactors.statistic

import backend.Noip
import backend.Profile
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.models.RdaStatisticData
import com.fenteno.rda.core.data.models.TransferredFile
import java.util.UUID
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * J59: the statistics the program keeps (a seen partner notification, a remote-access session with its files) go to
 * `PUT v1/notification/statistic/` and `PUT v1/rda/statistic/` and leave the local store; one the backend refuses
 * stays stored for the next try.
 */
class StatisticUploadJobTest {
    @Test
    fun `kept statistics are uploaded and a refused one stays for the next try`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val bob = backend.state.userByLogin("bob")!!
        val statistics = GlobalComponents.logicComponent.getStatisticInteractor()
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!

        // Two seen partner notifications; the backend refuses the one without an id, which stays stored.
        statistics.sendStatistic(StatisticType.PartnerNotificationStatistic("notification-1"))
        statistics.sendStatistic(StatisticType.PartnerNotificationStatistic(""))
        waitFor("the notification statistic was not uploaded") { Profile.notificationStatistics[alice.id]?.any { it.get("id").asString == "notification-1" } == true }
        waitFor("the refused statistic was not kept") { db.notificationStatisticsDataQueries.getAll().executeAsList() == listOf("") }

        // A remote-access session with two files: saved, then sent as one list.
        val session = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        statistics.sendStatistic(StatisticType.RDAStatisticSaveAndSend(RdaStatisticData(
            session, bob.id, "desktop-1", "", "127.0.0.1:${backend.port}", RdaSessionStatisticStatus.SUCCESSFUL,
            "2026-12-15T10:00:00.000000+00:00", 95, 30, 1024, "1920x1080", 24,
            listOf(TransferredFile("a.txt", "/tmp/a.txt", "/home/bob/a.txt", 10, now - 2000, now - 1000, 0),
                TransferredFile("b.txt", "/tmp/b.txt", "/home/bob/b.txt", 20, now - 1000, now, 1)),
            "5.4.1.1570", "5.4.1.1570"
        )))
        waitFor("the remote-access statistic was not uploaded") { Noip.statistics[alice.id]?.any { it.get("id").asString == session } == true }
        val sent = Noip.statistics[alice.id]!!.single { it.get("id").asString == session }
        assertEquals(bob.id, sent.get("host_agent_id").asString)
        assertEquals(95, sent.get("duration").asInt)
        assertEquals(2, sent.getAsJsonArray("files").size())
        waitFor("the sent session stayed stored") { db.remoteStatisticsDataQueries.getAll().executeAsList().isEmpty() }
        assertTrue(db.notificationStatisticsDataQueries.getAll().executeAsList().contains(""))
    }
}
