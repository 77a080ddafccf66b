package com.fenteno.desktop.settings.childs.devicepage.list

/**
 * One value for each screen the device list can show.
 */
enum class ActiveDevicesListState {
    /**
     * Индикатор загрузки
     */
    PROGRESS,

    /**
     * Окно сообщение об окончании интернета
     */
    OFFLINE,

    /**
     * Окно сообщение об пустом списке токенов
     */
    EMPTY,

    /**
     * Окно список токенов. Но может быть пустой
     */
    LOADED,
}
