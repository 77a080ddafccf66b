/*
 * Turns a stored SupportLineData row into a ReceivedSupportLineEntity, resolving referenced ids
 * through three injected repositories. createReceivedSupportLineEntity first fetches the current
 * user, then the owner counterpart, the optional vendor counterpart and the optional appointed
 * agent. It then copies the row's scalar fields into the entity alongside those lookups. The
 * current user serves as the fallback source for the owner counterpart and is also stored on the
 * entity itself.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class ReceivedSupportLineEntityFactory
@Inject
constructor(
	private val currentUserRepository: ICurrentUserRepository,
	private val counterpartRepository: ICounterpartRepository,
	private val agentRepository: IAgentRepository
) {
    fun createReceivedSupportLineEntity(supportLine: SupportLineData) : ReceivedSupportLineEntity {

        // Fetched first and unconditionally, because it feeds the owner fallback below and the
        // currentUserEntity field.
        val owner = currentUserRepository.getCurrentUser()

		// When partnerID is null or empty, the owner counterpart comes from the current user's
		// partnerOwnerId instead, so ownerCounterpartEntity is always filled.
		val currentCounterpart: CounterpartEntity = if (supportLine.partnerID.isNotNullOrEmpty())
			counterpartRepository.getCounterpart(supportLine.partnerID!!)
		else
			counterpartRepository.getCounterpart(owner.agentEntity.partnerOwnerId)

		// A null or empty vendorID means no vendor, and no repository call is made.
		val vendor = if (supportLine.vendorID.isNullOrEmpty())
			null
		else
			counterpartRepository.getCounterpart(supportLine.vendorID!!)

		// An appointedID that is null, empty or equal to the fixed literal compared below gives
		// null with no agent lookup. Any other value is passed to getAgent.
		val appointed: AgentEntity?
		if (supportLine.appointedID.isNullOrEmpty() || supportLine.appointedID == "00000000-0000-0000-0000-000000000000")
			appointed = null
		else
			appointed = agentRepository.getAgent(supportLine.appointedID!!)

		// Both times are parsed with six fraction digits and an offset; treatmentInitialized trims
		// the millis.
		return ReceivedSupportLineEntity(
			supportLineID = supportLine.supportLineID,
			avatarOriginal = supportLine.avatarOriginal,
			avatarSmall = supportLine.avatarSmall,
			name = supportLine.name,
			voiceAvailable = supportLine.voiceAvailable,
			chatAvailable = supportLine.chatAvailable,
			remoteAccessAvailable = supportLine.remoteAccessAvailable,
			notifyExpireBeforeDays = supportLine.notifyExpireBeforeDays,
			webLink = supportLine.webLink,
			description = supportLine.description,
			pinnedPosition = supportLine.pinnedPosition,
			treatmentID = supportLine.treatmentID,
			treatmentInitialized = supportLine.treatmentInitialized.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true),
			expirationDate = supportLine.expirationDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
			unreadCounters = supportLine.unreadCounter,
			canFirstLine = supportLine.canFirstLine,
			botAvailable = supportLine.botAvailable,
			botMenuData = supportLine.botMenuData,
			isAdvertising = supportLine.isAdvertising,
			isAllowAiHelpForUser = supportLine.isAllowAiHelpForUser,
			ownerCounterpartEntity = currentCounterpart,
			vendorCounterpartEntity = vendor,
			appointedSpecAgentEntity = appointed,
			subscriptionState = SubscriptionState.getInstanceByValue(supportLine.subscriptionState),
			currentUserEntity = owner
		)
    }
}
