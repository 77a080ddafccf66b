package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions

/**
 * Интерфейс для управления действиями в списке чата клиента.
 */
interface IClientChatListActions : IChatListActions {


    /**
     * Отображает действие для работы с обращением.
     *
     * @param hasOpenedTreatment Указывает, открыто ли обращение.
     * @param disabled Указывает, отключено ли действие.
     */
    fun showWorkAction(hasOpenedTreatment: Boolean, disabled: Boolean = false)



    /**
     * Отображает пункты меню для действий, связанных с избранным.
     *
     * @param isFavorite Указывает, является ли текущий элемент избранным.
     * @param disabled Указывает, отключены ли пункты меню.
     */
    fun showFavoriteMenuItems(isFavorite: Boolean, disabled: Boolean = false)

    /**
     * Отображает пункты меню для работы с обращением.
     *
     * @param hasOpenedTreatment Указывает, открыто ли обращение.
     * @param disabled Указывает, отключены ли пункты меню.
     */
    fun showWorkMenuItems(hasOpenedTreatment: Boolean, disabled: Boolean = false)

    /**
     * Отображает пункт меню для создания тикета.
     */
    fun showCreateTicketMenuItems()

    /**
     * Скрывает пункт меню для создания тикета.
     */
    fun hideCreateTicketMenuItems()


}
