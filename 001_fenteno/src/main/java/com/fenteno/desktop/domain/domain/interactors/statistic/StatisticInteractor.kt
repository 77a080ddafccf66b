/*
 * Forwards statistic requests and lifecycle calls to the statistic repository, and sends every
 * statistic type whenever it is told the XMPP connection has become connected. checkAndWork
 * registers this object with the XMPP interactor before starting the repository. onDestroy stops
 * the repository before unregistering, so repository work and the listener registration are
 * released in reverse order of setup.
 */
package com.fenteno.desktop.domain.domain.interactors.statistic

import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.logger.ILogService

import javax.inject.Inject

public class StatisticInteractor @Inject constructor(private val statisticRepository: IStatisticRepository, private val xmppInteractor: IXmppInteractor, private val logService: ILogService): IStatisticInteractor, XmppConnectionStateListener, XmppEventListener {
    override fun sendStatistic(type: StatisticType) {
        statisticRepository.sendStatistic(type)
    }

    override fun checkAndWork() {
        xmppInteractor.addXmppEventListener(this)
        statisticRepository.checkAndWork()
    }

    override fun onDestroy() {
        statisticRepository.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED triggers a send, and isFirstConnectionAfterStart is not read, so every
        // reconnect resends All, not just the first.
        if(connectionState == ConnectionState.CONNECTED) {
            logService.debug(this::class.java.name, "Connection change to connected, try send ALL statistic")
            sendStatistic(StatisticType.All)
        }
    }

}
