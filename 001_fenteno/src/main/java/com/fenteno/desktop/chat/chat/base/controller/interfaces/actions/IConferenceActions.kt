package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.ConferenceChatActionsModel

interface IConferenceActions {
    /**
     * Applies the conference model to action buttons; setConferenceMenuItems applies the same
     * model to menu items.
     */
    fun setConferenceActions(conferenceChatActionsModel: ConferenceChatActionsModel)

    /**
     * Устанавливает элементы меню по модели действий конференции.
     *
     * @param conferenceChatActionsModel Модель действий конференции, определяющая доступные действия для
     * текущего диалога. Используется для настройки меню действий.
     */
    fun setConferenceMenuItems(conferenceChatActionsModel: ConferenceChatActionsModel)

}
