/*
 * Looks up chat participants of several kinds by ID, each through its own repository. It turns the
 * repository's EntityNotCreatedException into a null result, so callers test for null instead of
 * catching. Both support line lookups share one repository, and the client lookup treats the ID as
 * a subscription ID. Any other exception passes through unchanged.
 */
package com.fenteno.desktop.domain.interactors.chatentityfabric

import com.fenteno.desktop.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

/**
 * Holds only the five repository references and keeps no state between calls, so its methods can
 * be called in any order.
 */
class ChatEntityInteractor(
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val conferenceRepository: IConferenceRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository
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
     * Connected and advertising support lines come from the same repository through two separate
     * calls, and a missing entity gives null for either.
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
     * The ID is used as a subscription ID. A missing client yields null and is not fetched from
     * elsewhere, unlike CommentInteractor.sendComment, which requests and saves the client in that
     * case.
     */
    override fun getClient(id: String): IChatEntity? {
        return try {
            clientUserRepository.getClientUserBySubscriptionID(id)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }
}
