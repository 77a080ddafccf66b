/*
 * Looks up chat participants by id and returns each one as an IChatEntity. There are six kinds:
 * colleagues, conferences, business contacts, connected support lines, advertising support lines
 * and client users. Each kind is read from its own injected repository. Every lookup turns
 * EntityNotCreatedException into null, so callers test for null instead of catching that
 * exception; any other exception still reaches them. No state is kept between calls, so the
 * methods are independent and can be called in any order.
 */
package com.fenteno.desktop.domain.domain.interactors.chatentityfabric

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository

import javax.inject.Inject

/**
 * Holds only the injected repositories; each override wraps one repository call in the same catch.
 */
class ChatEntityInteractor @Inject constructor(
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceRepository: IConferenceRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
) : IChatEntityInteractor {
    override fun getColleague(id: String): IChatEntity? {
        return try {
            colleagueRepository.getColleague(id)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    override fun getConference(id: String): IChatEntity? {
        return try {
            conferenceRepository.getConference(id)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    override fun getBusinessContact(id: String): IChatEntity? {
        return try {
            businessContactRepository.getBusinessContact(id)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    /**
     * The connected and advertising lookups share one support-line repository and differ only in
     * the method they call on it.
     */
    override fun getConnectedSupportLine(id: String): IChatEntity? {
        return try {
            supportLineRepository.getConnectedSupportLine(id)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    override fun getAdvertisingSupportLine(id: String): IChatEntity? {
        return try {
            supportLineRepository.getAdvertisingSupportLine(id)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

    /**
     * The id given here is used as a subscription id, not as a user id; a client with no entity
     * for that subscription yields null.
     */
    override fun getClient(id: String): IChatEntity? {
        return try {
            clientUserRepository.getClientUserBySubscriptionID(id)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }
}
