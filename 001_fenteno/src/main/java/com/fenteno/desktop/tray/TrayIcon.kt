package com.fenteno.desktop.tray

/**
 * The pictures of the tray menu; each skin maps them to its own image files.
 */
enum class TrayIcon {
    APP_SHOW,
    APP_HIDE,
    CHANGE_STATUS,
    STATUS_ONLINE,
    STATUS_AWAY,
    STATUS_BUSY,
    STATUS_DND,
    SHOW_PROFILE,
    SHOW_SETTINGS,
    APP_LOGOUT,
    APP_EXIT,
    ENABLE_NOTIFICATIONS,
    DISABLE_NOTIFICATIONS
}
