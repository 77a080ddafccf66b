package com.fenteno.desktop.core.data.services.rda.models

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.models.RdaStatisticData

/**
 * Subclasses get the repositories and a mutable password; statistic sending is already implemented
 * here, so subclasses need not override it.
 */
abstract class RdaBased(
    protected val context: IApplicationContext,
    protected val rdaRepository: IRdaRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    protected val agentRepository: IAgentRepository,
    protected val statisticRepository: IStatisticRepository,
    override var password: String
) : Rda {
    /**
     * The data is passed through unchanged, wrapped in StatisticType.RDAStatisticSaveAndSend: the session's statistic is
     * stored, then all stored ones are sent (RDAStatisticSend only sends what is already stored).
     */
    override suspend fun rdaPrepareAndSendStatistics(statisticData: RdaStatisticData) {
        statisticRepository.sendStatistic(
            StatisticType.RDAStatisticSaveAndSend(
                rdaStatisticData = statisticData
            )
        )
    }
}
