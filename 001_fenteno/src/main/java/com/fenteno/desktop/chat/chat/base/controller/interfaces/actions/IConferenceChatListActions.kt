package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions

/**
 * Only clearActions, clearMenuItems and the two show methods are abstract here. The tooltip
 * methods and setAllActionButtons do nothing unless overridden.
 */
interface IConferenceChatListActions : IChatListActions {
    fun clearActions()


    fun clearMenuItems()


    /**
     * Метод для отображения пункта меню "Выйти из группы".
     *
     * @param meInCall true, если текущий пользователь в звонке.
     * @param xmppConnected true, если есть XMPP-соединение.
     * */
    fun showExitFromGroupMenuItem(
        meInCall: Boolean,
        xmppConnected: Boolean
    )


    /**
     * Метод для отображения пункта меню "Закрыть группу".
     *
     * @param hasActiveCall true, если есть активный звонок.
     * @param xmppConnected true, если есть XMPP-соединение.
     * */
    fun showCloseGroupMenuItem(
        hasActiveCall: Boolean,
        xmppConnected: Boolean
    )


    /**
     * Метод для отображения тултипа около кнопки совершения группового звонка
     * */
    fun showTooltipCall() {}

    /**
     * Метод для отображения тултипа об ограничении числа участников звонка
     * */
    fun showTooltipMaxMembersCallRestriction() {}

    /**
     * Метод для скрытия тултипа об ограничении числа участников звонка
     * */
    fun hideTooltipMaxMembersCallRestriction() {}


    /**
     * Метод для установки всех кнопок действий
     * */
    fun setAllActionButtons() {}

}
