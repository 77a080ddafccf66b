/*
 * Abstract base for Rda implementations that holds the application context and a mutable password,
 * and receives its repositories and statistic interactor by field injection. The injected lateinit
 * fields must be set before use; reading one earlier throws UninitializedPropertyAccessException.
 */
package com.fenteno.desktop.data.services.rda.models

import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.data.services.statistic.data.StatisticType
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.data.models.RdaStatisticData
import javax.inject.Inject

abstract class RdaBased(
    protected val context: ApplicationContext,
    open var password: String
) : Rda {
    @Inject
    lateinit var rdaRepository: IRdaRepository
    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository
    @Inject
    lateinit var agentRepository: IAgentRepository

    @Inject
    lateinit var statisticInteractor: IStatisticInteractor

    /**
     * Wraps the data in StatisticType.RDAStatistic and passes it to the interactor, suspending
     * until that call returns.
     */
    open suspend fun rdaPrepareAndSendStatistics(statisticData: RdaStatisticData) {
        statisticInteractor.sendStatistic(
            StatisticType.RDAStatistic(statisticData)
        )
    }
}
