/*
 * Builds a snapshot of the current user's stored preferences from a PrefsUserData record. Each
 * property is copied once, when the object is constructed, so later changes to the record do not
 * show here. The values cover the main window's geometry and state, a second stage's geometry,
 * audio device choices and volumes, notification switches and a few other flags. The var
 * properties can be reassigned in memory, but the class keeps no reference to the record, so
 * nothing here writes them back.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.shared.prefs.PrefsUserData

class CurrentUserApplicationPreferenceEntity(dataModel: PrefsUserData) {
    val posX: Double = dataModel.posX
    val posY: Double = dataModel.posY
    val width: Double = dataModel.width
    val height: Double = dataModel.height
    /**
     * listWidth is filled from listSplitterPosition as is, with no conversion.
     */
    val listWidth: Double = dataModel.listSplitterPosition
    val isMaximized: Boolean = dataModel.isMaximized
    val isFullScreen: Boolean = dataModel.isFullScreen
    val isSideInfoOpen: Boolean = dataModel.isSideInfoOpen
    val birthdayNotifyBeforeDays: Int = dataModel.notifyBeforeDays
    val showHiddenConferences: Boolean = dataModel.showHiddenConferences

    val isSpellCheckingEnabled: Boolean = dataModel.isSpellCheckingEnabled
    val communicationPeriod = dataModel.communicationPeriod
    val awayStatusFromActivity = dataModel.awayStatusFromActivity
    val awayStatusWhenScreenLock = dataModel.awayStatusWhenScreenLock

    /**
     * These device and volume fields are var, so a caller can change them on this object; the
     * change does not reach the PrefsUserData record it was built from.
     */
    var outputSelectedDevice: String = dataModel.outputSelectedDevice
    var outputDeviceVolume: Int = dataModel.outputDeviceVolume

    var inputSelectedDevice: String = dataModel.inputSelectedDevice
    var aplifyMicrophone: Boolean = dataModel.aplifyMicrophone
    var inputDeviceVolume: Int = dataModel.inputDeviceVolume

    var notificationSelectedDevice: String = dataModel.notificationSelectedDevice

    var recentEmoji: String = dataModel.recentEmoji
    var lastOpenDialogDirectory: String = dataModel.lastOpenDialogDirectory

    var bugReportSending = dataModel.bugReportSending

    /**
     * soundWhenNewMessages is filled from notifyNewMessage, so the property name differs from the
     * record's field name.
     */
    var soundWhenNewMessages = dataModel.notifyNewMessage
    var notifyNewChatMessage = dataModel.notifyNewChatMessage
    var notifyIncomingRda = dataModel.notifyIncomingRda
    var notifyTechProblem = dataModel.notifyTechProblem
    var allowReconnectRDA = dataModel.allowReconnectRDA
    var connectionRDAWithPassword = dataModel.connectionRDAWithPassword
    var rdaConnectionPassword = dataModel.rdaConectionPassword
    var enableNotifyUnreadMessage = dataModel.enableNotifyUnreadMessage

    val ticketStagePosX = dataModel.ticketStagePosX
    val ticketStagePosY = dataModel.ticketStagePosY
    val ticketStageWidth = dataModel.ticketStageWidth
    val ticketStageHeight = dataModel.ticketStageHeight
    val ticketStageIsMaximized = dataModel.ticketStageIsMaximized
    val ticketStageIsFullScreen = dataModel.ticketStageIsFullScreen
    val ticketStageDividerPosition = dataModel.ticketStageDividerPosition
    val enableLogging  = dataModel.enableLogging
    /**
     * True when either flag is set; for example, isMaximized false and isFullScreen true still
     * gives true, so full screen counts as maximized.
     */
    fun isWindowMaximized(): Boolean = isMaximized || isFullScreen

}
