/*
 * Passes statistic sending and retrieval straight to the repository and adds XMPP listener
 * registration around the repository's start and stop. checkAndWork registers this instance with
 * the XMPP interactor and then starts the repository. onDestroy stops the repository and then
 * unregisters, so the two calls form a pair.
 */
package com.fenteno.desktop.domain.domain.interactors.statistic

import com.fenteno.desktop.app.entities.RdaStatisticForDelayedSending
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

class StatisticInteractor @Inject constructor(
    private val statisticRepository: IStatisticRepository,
    private val xmppInteractor: IXmppInteractor,
    private val logService: ILogService
) : IStatisticInteractor, XmppConnectionStateListener, XmppEventListener {

    override fun sendStatistic(type: StatisticType) =
        statisticRepository.sendStatistic(type)

    override fun getRdaStatistics(): List<RdaStatisticForDelayedSending>? =
        statisticRepository.getRdaStatistics()

    /**
     * Registration comes before repository work starts.
     */
    override fun checkAndWork() {
        xmppInteractor.addXmppEventListener(this)
        statisticRepository.checkAndWork()
    }

    override fun onDestroy() {
        // Teardown runs in the reverse order of checkAndWork.
        statisticRepository.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Empty, so connection-state changes have no effect here.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {

    }
}
