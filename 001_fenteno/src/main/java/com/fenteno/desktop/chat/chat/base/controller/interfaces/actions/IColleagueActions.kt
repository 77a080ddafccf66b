package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ColleagueChatActionsModel
import com.fenteno.rda.core.data.enums.RdaQueryType

/**
 * Colleague dialog actions. setActions and setMenuItems take ColleagueChatActionsModel, so in a
 * class implementing several action interfaces they overload the same-named methods of
 * IClientActions and ISupportLinesActions. RDA start and stop are suspend functions.
 * getCurrentUserDepartmentID may return null, which callers must handle.
 */
interface IColleagueActions {
    /**
     * Устанавливает действия по модели действий коллеги.
     *
     * @param chatActionsModel Модель действий коллеги, определяющая доступные действия для
     * текущего диалога. Используется для настройки интерфейса действий.
     */
    fun setActions(chatActionsModel: ColleagueChatActionsModel)

    /**
     * Устанавливает пункты меню по модели действий коллеги.
     *
     * @param chatActionsModel Модель действий коллеги, определяющая доступные действия для
     * текущего диалога. Используется для настройки меню действий.
     */
    fun setMenuItems(chatActionsModel: ColleagueChatActionsModel)

    /**
     * Начинает звонок с текущим коллегой.
     *
     * @param agentId Идентификатор коллеги.
     */
    fun startP2PCall(agentId: String)

    /**
     * Начинает сеанс RDA с текущим коллегой.
     *
     * @param agentId Идентификатор коллеги.
     * @param rdaQueryType Тип запроса
     */
    suspend fun startP2PRda(agentId: String, rdaQueryType: RdaQueryType)

    /**
     * Завершает сеанс RDA с текущим коллегой.
     *
     * @param agentId Идентификатор коллеги.
     */
    suspend fun stopP2PRda(agentId: String)

    /**
     * Проверяет доступность RDA для пользователя и включает или отключает RDA функционал.
     *
     * @param userID Идентификатор пользователя.
     * @param userAvailableRDA false, если RDA не разрешен пользователю.
     * @param allowShowRdaAction разрешено ли показывать действие RDA.
     */
    fun checkAvailableRdaByPassword(userID: String, userAvailableRDA: Boolean, allowShowRdaAction: Boolean)



    /**
     * Возвращает идентификатор департамента текущего пользователя.
     */
    fun getCurrentUserDepartmentID(): String?
}
