package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ClientChatActionsModel
import com.fenteno.rda.core.data.enums.RdaQueryType

/**
 * Client dialog actions. The RDA start and stop methods are suspend functions, so callers need a
 * coroutine or another suspend function; startCall and checkAvailableRdaByPassword are plain
 * calls.
 */
interface IClientActions {
    /**
     * Устанавливает действия по модели действий клиента.
     *
     * @param clientChatActionsModel Модель действий клиента, определяющая доступные действия для
     * текущего диалога. Используется для настройки интерфейса действий.
     */
    fun setActions(clientChatActionsModel: ClientChatActionsModel)

    /**
     * Устанавливает элементы меню по модели действий клиента.
     *
     * @param clientChatActionsModel Модель действий клиента, определяющая доступные действия для
     * текущего диалога. Используется для настройки меню действий.
     */
    fun setMenuActions(clientChatActionsModel: ClientChatActionsModel)

    /**
     * Начинает звонок с текущим оператором.
     *
     * @param agentEntityId Идентификатор оператора.
     * @param supportLineID Идентификатор линии поддержки.
     */
    fun startCall(agentEntityId: String, supportLineID: String)

    /**
     * Начинает сеанс RDA с текущим оператором.
     *
     * @param agentEntityId Идентификатор оператора.
     * @param supportLineID Идентификатор линии поддержки.
     * @param rdaQueryType Тип запроса.
     */
    suspend fun clientUserStartRda(agentEntityId: String, supportLineID: String, rdaQueryType: RdaQueryType)

    /**
     * Завершает сеанс RDA с текущим оператором.
     *
     * @param agentEntityId Идентификатор оператора.
     * @param supportLineID Идентификатор линии поддержки.
     */
    suspend fun clientUserStopRda(agentEntityId: String, supportLineID: String)
    /**
     * Same signature as in IColleagueActions, so a class implementing both interfaces satisfies
     * both with one override.
     */
    fun checkAvailableRdaByPassword(
        userID: String,
        userAvailableRDA: Boolean,
        allowShowRdaAction: Boolean
    )


}
