/*
 * Runs message searches for three chat kinds (person-to-person, conference and support line)
 * through ConnectApiService. Each method takes the same path: it fetches one page of results,
 * passes them to a mapper for that chat kind together with linkedMessageInfoFactory, and turns
 * each mapped message into a history entity. totalRows and wordForms are copied from the response,
 * with a null wordForms list replaced by an empty one.
 */
package com.fenteno.desktop.core.data.repositories.chatsearchrepository

import com.fenteno.desktop.app.entities.chatsearch.ResultChatSearchEntity
import com.fenteno.desktop.core.data.factory.HistoryMessageEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.mappers.ConferenceMessageResponseMapper
import com.fenteno.desktop.core.data.mappers.P2PMessageResponseMapper
import com.fenteno.desktop.core.data.mappers.SupportLineMessageResponseMapper
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import javax.inject.Inject

class ChatSearchRepository @Inject constructor(
    private val connectApiService: ConnectApiService,
    val linkedMessageInfoFactory: LinkedMessageInfoFactory
): IChatSearchRepository{


    /**
     * One factory instance is built here, not injected, and all three searches share it.
     */
    private val historyMessageEntityFactory = HistoryMessageEntityFactory()
    override fun searchP2PChat(
        contactID: String,
        query: String,
        page: Int
    ): ResultChatSearchEntity {
        val responce = connectApiService.searchP2PChat(contactID, query, page)

        // A null results list is treated as empty, so an empty page gives empty results instead of
        // failing.
        val searchResult = P2PMessageResponseMapper(contactID, responce.results ?: emptyList(), linkedMessageInfoFactory)


        return ResultChatSearchEntity(
            totalRows = responce.totalRows,
            wordForms = responce.wordForms ?: emptyList(),
            results = searchResult.messages.map{  historyMessageEntityFactory.createHistoryMessageEntity(it) }
        )
    }

    override fun searchConferenceChat(
        contactID: String,
        query: String,
        page: Int
    ): ResultChatSearchEntity {
        val responce = connectApiService.searchConferenceChat(contactID, query, page)
        val searchResult = ConferenceMessageResponseMapper(contactID, responce.results ?: emptyList(), linkedMessageInfoFactory)

        return ResultChatSearchEntity(
            totalRows = responce.totalRows,
            wordForms = responce.wordForms ?: emptyList(),
            results = searchResult.messages.map { historyMessageEntityFactory.createHistoryMessageEntity(it) }
        )
    }

    override fun searchSupportLineChat(
        lineID: String,
        userID: String,
        query: String,
        page: Int
    ): ResultChatSearchEntity {
        val responce = connectApiService.searchSupportLineChat(lineID, userID, query, page)
        // This mapper takes userID before lineID, the reverse of this method's parameter order.
        val searchResult = SupportLineMessageResponseMapper(userID, lineID, responce.results ?: emptyList(), linkedMessageInfoFactory)

        return ResultChatSearchEntity(
            totalRows = responce.totalRows,
            wordForms = responce.wordForms ?: emptyList(),
            results = searchResult.messages.map { historyMessageEntityFactory.createHistoryMessageEntity(it, userID) }
        )
    }

}
