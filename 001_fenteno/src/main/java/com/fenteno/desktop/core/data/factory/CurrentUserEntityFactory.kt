/*
 * Builds the current user entity by combining the stored user record with data from two
 * repositories. The agent is fetched first by the user's id. The agent's counterpartId then
 * selects the counterpart, so the two lookups must run in that order, and only the counterpart's
 * parameters are kept. Most other fields are copied directly. The upload size limit is converted
 * from megabytes to bytes, and the status before a call is mapped to an XmppStatus.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.CurrentUserData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import javax.inject.Inject

/**
 * Фабрика для создания сущности текущего клиента
 *
 * @param agentRepository репозиторий агента
 * @param counterpartRepository репозиторий контрагента
 */
class CurrentUserEntityFactory @Inject constructor(
		private val agentRepository: IAgentRepository,
		private val counterpartRepository: ICounterpartRepository
)
{

	/**
	 * Создаёт сущность текущего клиента по дата-модели
	 *
	 * @param dataModel дата-модель текущего клиента
	 */
	fun createCurrentUserEntity(dataModel: CurrentUserData): CurrentUserEntity
	{
		// The current user's id is also the agent key, and the whole agent entity is stored on the
		// result.
		val currentAgentEntity = agentRepository.getAgent(dataModel.id)
		// This lookup depends on the agent fetched above, because the counterpart key comes from
		// it.
		val currentCounterparty = counterpartRepository.getCounterpart(currentAgentEntity.counterpartId)
		// Nothing here catches failures from the two lookups, so they reach the caller and no
		// entity is built.
		return CurrentUserEntity(
				id = dataModel.id,
				whiteIP = dataModel.whiteIP,
				allowSearchMe = dataModel.allowSearchMe,
				hideMyInfo = dataModel.hideMyInfo,
				accessToClientsOnMobileVersion = dataModel.accessOnMobile,
				accessToPartnerAPI = dataModel.accessToPartnerAPI,
				accessToServiceDesk = dataModel.accessToServiceDesk,
				accessToVcs = dataModel.accessToVcs,
				accessToRemoteByCode = dataModel.accessToRemoteByCode,
				fileSizeLimitForUpload = dataModel.fileSizeLimitForUpload?.let {
					// A null limit stays null. Otherwise, for example, 10 becomes 10 * 1024 * 1024
					// = 10,485,760 bytes, and the Long literals keep the product in Long
					// arithmetic.
					it * 1024L * 1024L
				}, // размер приходит в мегабайтах, переводим в байты
				uploadedInChatFileStoragePeriod = dataModel.fileStoragePeriod,
				gmtServerDate = dataModel.gmtServerDate,
				secondsToMessageEdit = dataModel.secondsToMessageEdit,
				sessionID = dataModel.sessionId,
				beforeCallStatus = XmppStatus.getInstanceByValue(dataModel.beforeCallStatus),
				xmppPassword = dataModel.xmppPassword,
				mediaPassword = dataModel.mediaPassword,
				agentEntity = currentAgentEntity,
				counterpartParameters = currentCounterparty.parameters
		)
	}
}
