/*
 * Base for RDA models. It holds the application context and the repositories its subclasses need.
 * The three statistic methods wrap the incoming data in different StatisticType variants and pass
 * them to the same sendStatistic call, so the variant alone selects send, save, or save-and-send
 * handling.
 */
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
 * All dependencies are protected so that subclasses can use them. The password is a public var, so
 * it can be replaced after construction.
 */
abstract class RdaBased(
    protected val context: IApplicationContext,
    protected val rdaRepository: IRdaRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    protected val agentRepository: IAgentRepository,
    protected val statisticRepository: IStatisticRepository,
    var password: String
) : Rda {

    /**
     * Chooses the send variant; the save variants below differ only in which wrapper they pass.
     */
    override suspend fun rdaPrepareAndSendStatistics(statisticData: RdaStatisticData) {
        statisticRepository.sendStatistic(StatisticType.RDAStatisticSend(statisticData))
    }

    override suspend fun rdaPrepareAndSaveStatistics(statisticData: RdaStatisticData) {
        statisticRepository.sendStatistic(StatisticType.RDAStatisticSave(statisticData))
    }

    override suspend fun rdaPrepareSaveAndSendStatistics(statisticData: RdaStatisticData) {
        statisticRepository.sendStatistic(StatisticType.RDAStatisticSaveAndSend(statisticData))
    }

}
