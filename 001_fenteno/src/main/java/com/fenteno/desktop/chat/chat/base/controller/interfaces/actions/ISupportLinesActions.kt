package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels.SupportLineChatActionsModel

/**
 * This one-argument startCall overloads the two-argument startCall in IClientActions, so one class
 * can implement both interfaces.
 */
interface ISupportLinesActions {
    /**
     *  Метод для установки доступных кнопок и их цветов
     */
    fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel)

    /**
     *  Метод для установки доступных пунктов меню и их цветов
     */
    fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel)

    /**
     * Начинает звонок с выбранной линией поддержки
     * */
    fun startCall(selectedLineId: String)

}
