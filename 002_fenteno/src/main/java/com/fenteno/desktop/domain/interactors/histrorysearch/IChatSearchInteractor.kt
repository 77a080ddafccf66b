package com.fenteno.desktop.domain.interactors.histrorysearch

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.chatsearch.ResultChatSearchEntity

/*
*
* Интерактер для поиска по истории сообщенией чата
*
* */
interface IChatSearchInteractor {

    /*
    *
    * Выплняет поиск в истории сообщений P2P чата
    * @param contactID - id Контакта с которым идет переписка
    * @param query - поисковый запрос
    * @param page - страница результата поиска
    *
    * */
    fun searchP2PChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity

    /*
    *
    * Выплняет поиск в истории сообщений outgoing чата
    * @param contactID - id Контакта с которым идет переписка
    * @param query - поисковый запрос
    * @param page - страница результата поиска
    *
    * */
    fun searchConferenceChat(contactID: String, query: String, page: Int = 1): ResultChatSearchEntity

    /*
    *
    * Выплняет поиск в истории сообщений incoming чата на стороне провайдера
    * @param lineID - id Contact Center, в рамках которой ведется общение
    * @param query - поисковый запрос
    * @param page - страница результата поиска
    *
    * */
    fun searchSupportLineChat(lineID: String, query: String, page: Int = 1): ResultChatSearchEntity

    /*
    *
    * Выплняет поиск в истории сообщений incoming чата на стороне клиента
    * @param lineID - id Contact Center, в рамках которой ведется общение
    * @param userID - id клиента в рамках Contact Center, в рамках которой ведется общение
    * @param query - поисковый запрос
    * @param page - страница результата поиска
    *
    * */
    fun searchClientChat(
        lineID: String, userID: String, query: String, page: Int = 1
    ): ResultChatSearchEntity

    /*
    *
    * Возвращает entity описывающее агента
    *
    * */
    fun getAgent(agentId : String) : AgentEntity
}
