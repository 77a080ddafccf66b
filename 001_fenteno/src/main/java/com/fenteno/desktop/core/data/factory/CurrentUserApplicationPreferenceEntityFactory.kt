/*
 * Copies a stored per-user preferences record into the application's preference entity field by
 * field, with no conversion or validation. The factory has no state and no dependencies, so one
 * injected instance can serve any number of calls. Window position and size, audio device choices,
 * notification switches and logging flags all pass through unchanged.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import javax.inject.Inject

class CurrentUserApplicationPreferenceEntityFactory @Inject constructor() {

    /**
     * Returns a new entity on each call and only reads the source record.
     */
    fun createCurrentUserApplicationPreferenceEntity(
            dataModel: PrefsUserData
    ): CurrentUserApplicationPreferenceEntity {
        // Most entity properties take the source field of the same name, but a few are renamed
        // here: notifyBeforeDays becomes birthdayNotifyBeforeDays, listSplitterPosition becomes
        // listWidth, notifyNewMessage becomes soundWhenNewMessages and rdaConectionPassword
        // becomes rdaConnectionPassword. A new field on either side must be added to this call by
        // hand.
        return CurrentUserApplicationPreferenceEntity(
                birthdayNotifyBeforeDays = dataModel.notifyBeforeDays,
                showHiddenConferences = dataModel.showHiddenConferences,
                posX = dataModel.posX,
                posY = dataModel.posY,
                width = dataModel.width,
                height = dataModel.height,
                isMaximized = dataModel.isMaximized,
                isFullScreen = dataModel.isFullScreen,
                listWidth = dataModel.listSplitterPosition,
                isSideInfoOpen = dataModel.isSideInfoOpen,
                isSpellCheckingEnabled = dataModel.isSpellCheckingEnabled,
                communicationPeriod = dataModel.communicationPeriod,
                awayStatusFromActivity = dataModel.awayStatusFromActivity,
                awayStatusWhenScreenLock = dataModel.awayStatusWhenScreenLock,
                outputSelectedDevice = dataModel.outputSelectedDevice,
                outputDeviceVolume = dataModel.outputDeviceVolume,
                inputSelectedDevice = dataModel.inputSelectedDevice,
                aplifyMicrophone = dataModel.aplifyMicrophone,
                inputDeviceVolume = dataModel.inputDeviceVolume,
                notificationSelectedDevice = dataModel.notificationSelectedDevice,
                recentEmoji = dataModel.recentEmoji,
                lastOpenDialogDirectory = dataModel.lastOpenDialogDirectory,
                bugReportSending = dataModel.bugReportSending,
                soundWhenNewMessages = dataModel.notifyNewMessage,
                notifyNewChatMessage = dataModel.notifyNewChatMessage,
                notifyIncomingRda = dataModel.notifyIncomingRda,
                notifyTechProblem = dataModel.notifyTechProblem,
                allowReconnectRDA = dataModel.allowReconnectRDA,
                connectionRDAWithPassword = dataModel.connectionRDAWithPassword,
                rdaConnectionPassword = dataModel.rdaConectionPassword,
                enableNotifyUnreadMessage = dataModel.enableNotifyUnreadMessage,
                ticketStagePosX = dataModel.ticketStagePosX,
                ticketStagePosY = dataModel.ticketStagePosY,
                ticketStageWidth = dataModel.ticketStageWidth,
                ticketStageHeight = dataModel.ticketStageHeight,
                ticketStageIsMaximized = dataModel.ticketStageIsMaximized,
                ticketStageIsFullScreen = dataModel.ticketStageIsFullScreen,
                ticketStageDividerPosition = dataModel.ticketStageDividerPosition,
                enableLogging = dataModel.enableLogging
        )
    }
}
