package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.RdaConnectType
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.events.RdaIncomingEventListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class RdaService: CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback
{
	/**
	 * Завершить все исходящие RDA по коду
	 */
	suspend fun stopAllOutgoingConnectionsByCode()
	{
		logger.info("RdaService", "Try end of all outgoing remote access by code...")
		// Only outgoing sessions started by code are matched. Filtering yields a new map, so
		// changes to rdaSessions made by stop() do not affect this loop.
		val rdaSessions = rdaSessions.filter { !it.value.incoming
				&& it.value.rdaType == RdaType.BY_CODE }
		for (rdaSession in rdaSessions.entries)
		{
			// Sessions started by code are always stopped as VIEWER, whatever their other
			// settings.
			stop(rdaSession.value.recipientId, rdaSession.value.supportLineId, RdaConnectType.VIEWER)
		}
	}

	/**
	 * Завершить все исходящие удалённые доступы
	 */
	suspend fun stopAllOutgoingConnections(rdaConnectType: RdaConnectType)
	{
		logger.info("RdaService", "Try end of all outgoing remote access...")
		// Iterates a filtered copy, so entries removed by stop() do not disturb the loop.
		val rdaSessions = rdaSessions.filter { !it.value.incoming }
		for (rdaSession in rdaSessions.entries)
		{
			stop(rdaSession.value.recipientId, rdaSession.value.supportLineId, rdaConnectType)
		}
	}

	/**
	 * Отменить RDA соединение
	 */
	suspend fun removeConnection(dialogId: String)
	{
		// An unknown dialogId returns without notifying any listener.
		if (!rdaSessions.contains(dialogId))
			return

		eventListeners.filterIsInstance<RdaIncomingEventListener>().forEach { incomingEventListeners ->
			removeConnectionEvent(incomingEventListeners, dialogId)
		}

		removeSessionFromList(dialogId)
	}

	/**
	 * Отправить команду сброса попыток после ввода неверного пароля
	 */
	suspend fun sendAttemptsRefresh(model: PasswordAttemptsModel)
	{
		// The refresh is sent only from the tenth attempt on. Below that, or with no session or
		// rda, nothing is sent.
		if (model.countAttempts >= 10)
		{
			rdaSessions[model.dialogId]?.let { session ->
				session.rda?.let { rda ->
					rda.sendRdaQueryAnswerMessage("", rdaStatus = RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH)
				}
			}
		}
	}

	/**
	 * Отправить RDA пакет
	 */
	private suspend fun sendRdaGetAnswerMessage(password: String, dialogId: String, hostAddress: String?, hostPort: Int, urlPath: String?, isSecure: Boolean, connectionId: String?)
	{
		rdaSessions[dialogId]?.let { session ->
			session.rda?.let { rda ->
				rda.sendRdaQueryAnswerMessage(password = password,
					hostAddress = hostAddress,
					hostPort = hostPort,
					urlPath = urlPath,
					isSecure = isSecure,
					connectionId = connectionId)
			}
		}
	}

	/**
	 * Послать сигнал о завершении услуги удалённого доступа
	 */
	private suspend fun provideRdaEnd(rdaConnectId: String)
	{
		withContext(coroutineContext) {
			// Matches either the map key or rdaSessionId, so both identifiers end the session.
			rdaSessions.filter { it.key == rdaConnectId || it.value.rdaSessionId == rdaConnectId }.forEach { entry ->
				try
				{
					eventListeners.filterIsInstance<RdaIncomingEventListener>()
						.forEach { incomingEventListener -> sendRdaEndEvent(incomingEventListener, entry) }

					entry.value.rda!!.sendRdaConEnd(entry.value.rdaSessionId)
				}
				catch (e: Exception)
				{
					logger.trace("RdaService", e.message.toString())
				}

				// Runs outside the try, so the session is removed even if a listener or
				// sendRdaConEnd throws.
				removeSessionFromList(entry.key)
			}
		}
	}
}
