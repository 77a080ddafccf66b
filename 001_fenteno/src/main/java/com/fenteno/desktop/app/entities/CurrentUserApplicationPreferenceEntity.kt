/*
 * Holds one user's application preferences as read-only constructor values: main window and ticket
 * stage geometry and state, panel layout, audio devices and volumes, presence timing, notification
 * and remote access switches, and logging. Nothing can change after construction, so a new setting
 * needs a new instance; the one method only derives a value from two stored flags.
 */
package com.fenteno.desktop.app.entities

class CurrentUserApplicationPreferenceEntity(
    val birthdayNotifyBeforeDays: Int,
    val showHiddenConferences: Boolean,
    val posX: Double,
    val posY: Double,
    val width: Double,
    val height: Double,
    val isMaximized: Boolean,
    val isFullScreen: Boolean,

    /** Width of the list panel. */
    val listWidth: Double,
    /** Flag that determines whether the side bar is opened or not. */
    val isSideInfoOpen: Boolean,

    val isSpellCheckingEnabled: Boolean,
    val communicationPeriod: Int,
    val awayStatusFromActivity: Int,
    val awayStatusWhenScreenLock: Boolean,
    val outputSelectedDevice: String,
    val outputDeviceVolume: Int,
    val inputSelectedDevice: String,
    val aplifyMicrophone: Boolean,
    val inputDeviceVolume: Int,
    val notificationSelectedDevice: String,
    val recentEmoji: String,

    val lastOpenDialogDirectory: String,

    /** Enable sending bug reports. */
    val bugReportSending: Boolean,

    val soundWhenNewMessages: Boolean,
    val notifyNewChatMessage: Boolean,
    val notifyIncomingRda: Boolean,
    val notifyTechProblem: Boolean,
    val allowReconnectRDA: Boolean,
    val connectionRDAWithPassword: Boolean,
    val rdaConnectionPassword: String,
    val enableNotifyUnreadMessage: Boolean,
    val ticketStagePosX: Double,
    val ticketStagePosY: Double,
    val ticketStageWidth: Double,
    val ticketStageHeight: Double,
    val ticketStageIsMaximized: Boolean,

    val ticketStageIsFullScreen: Boolean,

    /** Divider position in the ticket stage. */
    val ticketStageDividerPosition: Double,
    /**
     * Enable logging
     */
    val enableLogging: Boolean,
) {

    /**
     * Counts full-screen as maximized: isMaximized false with isFullScreen true gives true, and
     * only both false gives false; the ticket stage flags play no part.
     */
    fun isWindowMaximized(): Boolean {
        return isMaximized || isFullScreen
    }
}
