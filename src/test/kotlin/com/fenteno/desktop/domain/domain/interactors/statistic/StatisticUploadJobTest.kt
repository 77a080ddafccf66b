package com.fenteno.desktop.domain.domain.interactors.statistic

import backend.Profile
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.desktop.di.impl.GlobalComponents
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The statistics the program keeps of seen partner notifications go to `PUT v1/notification/statistic/` and leave
 * the local store; one the backend refuses stays stored for the next try. (A remote-access session's statistic goes out
 * at the session's end: ChatRemoteAccessJobTest.)
 */
class StatisticUploadJobTest {
    @Test
    fun `kept statistics are uploaded and a refused one stays for the next try`() {
        ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val statistics = GlobalComponents.logicComponent.getStatisticInteractor()
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!

        // Two seen partner notifications; the backend refuses the one without an id, which stays stored.
        statistics.sendStatistic(StatisticType.PartnerNotificationStatistic("notification-1"))
        statistics.sendStatistic(StatisticType.PartnerNotificationStatistic(""))
        waitFor("the notification statistic was not uploaded") { Profile.notificationStatistics[alice.id]?.any { it.get("id").asString == "notification-1" } == true }
        waitFor("the refused statistic was not kept") { db.notificationStatisticsDataQueries.getAll().executeAsList() == listOf("") }

        assertTrue(db.notificationStatisticsDataQueries.getAll().executeAsList().contains(""))
    }
}
