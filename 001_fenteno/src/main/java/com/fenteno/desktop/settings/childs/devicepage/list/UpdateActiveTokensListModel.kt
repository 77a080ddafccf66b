package com.fenteno.desktop.settings.childs.devicepage.list

/**
 * newList holds each subclass's own list, so callers can read items without matching the subtype.
 * For RemoveItems it holds the removed items, not what remains.
 */
sealed class UpdateActiveTokensListModel(val newList: List<ActiveDeviceModel>) {
    /**
     * Состояние, когда нужно удалить элементы из списка
     * @param removeList удаляемые элементы из списка
     */
    data class RemoveItems(val removeList: List<ActiveDeviceModel>) :
        UpdateActiveTokensListModel(removeList)

    /**
     * Состояние, когда нужно обновить все данные
     * @param updateAllList обновленный список
     */
    data class UpdateAll(val updateAllList: List<ActiveDeviceModel>) :
        UpdateActiveTokensListModel(updateAllList)

    /**
     * Состояние, когда нужно обновить текущий список. Но список остался таким же
     * @param updateList список итемов которые нужно обновить
     */
    data class UpdateItems(val updateList: List<ActiveDeviceModel>) :
        UpdateActiveTokensListModel(updateList)
}
