/*
 * Runs message searches in three kinds of chat through ConnectApiService and turns each response
 * into a ResultChatSearchEntity. Every method takes the same path: one API call for the requested
 * page, then a message mapper built from the chat identifiers and the raw results, whose messages
 * are each wrapped in a HistoryMessageEntity. Nothing is cached or kept between calls, so each
 * search depends only on its arguments.
 */
package com.fenteno.desktop.data.repositories.chatsearchrepository

import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.domain.entities.chatsearch.ResultChatSearchEntity
import com.fenteno.desktop.domain.entities.messages.HistoryMessageEntity
import com.fenteno.desktop.utils.messageresponsemapper.ConferenceMessageResponseMapper
import com.fenteno.desktop.utils.messageresponsemapper.P2PMessageResponseMapper
import com.fenteno.desktop.utils.messageresponsemapper.SupportLineMessageResponseMapper

class ChatSearchRepository(
    private val connectApiService: ConnectApiService
) : IChatSearchRepository {

    override fun searchP2PChat(contactID: String, query: String, page: Int): ResultChatSearchEntity {
        val response = connectApiService.searchP2PChat(contactID = contactID, query = query, page = page)
        // The contact ID is passed to the mapper as its userId, and a null results list from the
        // API becomes an empty list, so the mapper always receives a non-null list.
        val responseMapper = P2PMessageResponseMapper(
            userId = contactID,
            results = response.results ?: listOf()
        )
        // totalRows is copied from the response as is, not counted from the mapped page, and
        // missing word forms become an empty list.
        return ResultChatSearchEntity(
            totalRows = response.totalRows,
            wordForms = response.wordForms ?: listOf(),
            results = responseMapper.getMessages().map { HistoryMessageEntity(message = it) }
        )
    }

    override fun searchConferenceChat(contactID: String, query: String, page: Int): ResultChatSearchEntity {
        val response = connectApiService.searchConferenceChat(contactID = contactID, query = query, page = page)
        val responseMapper = ConferenceMessageResponseMapper(
            userId = contactID,
            results = response.results ?: listOf()
        )
        return ResultChatSearchEntity(
            totalRows = response.totalRows,
            wordForms = response.wordForms ?: listOf(),
            results = responseMapper.getMessages().map { HistoryMessageEntity(message = it) }
        )
    }

    /**
     * This search needs both a line ID and a user ID, passed to the API positionally in the order
     * lineID, userID, query, page.
     */
    override fun searchSupportLineChat(lineID: String, userID: String, query: String, page: Int): ResultChatSearchEntity {
        val response = connectApiService.searchSupportLineChat(lineID, userID, query, page)
        val responseMapper = SupportLineMessageResponseMapper(
            userId = userID,
            lineId = lineID,
            results = response.results ?: listOf()
        )
        // Each mapped message also gets userID as specialistIDFromCompanion, which the P2P and
        // conference searches leave unset.
        return ResultChatSearchEntity(
            totalRows = response.totalRows,
            wordForms = response.wordForms ?: listOf(),
            results = responseMapper.getMessages().map { HistoryMessageEntity(message = it, specialistIDFromCompanion = userID) }
        )
    }
}
