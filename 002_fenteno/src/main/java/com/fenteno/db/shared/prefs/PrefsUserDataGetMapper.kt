/*
 * Builds a PrefsUserData from 49 values, offering the build both as a typed call and as the
 * generic FunctionN entry that takes an untyped argument array. The vararg invoke checks the
 * count, casts each slot by its index to the expected type, and forwards to the typed invoke,
 * which passes every value to the PrefsUserData constructor by name. Three things must stay in
 * step: the index order in the vararg overload, the parameter order of the typed overload, and
 * whatever produces the array. The arity property reports the same count of 49.
 */
package com.fenteno.db.shared.prefs

import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData

import kotlin.jvm.functions.FunctionN

/** Кастомный mapper для PrefsUserData с 49 параметрами. */
internal object PrefsUserDataGetMapper : FunctionN<PrefsUserData> {
    /**
     * Kotlin uses FunctionN for function types with more than 22 parameters, and arity tells
     * callers how many arguments invoke(vararg) expects. It must equal the size check in that
     * method and the number of typed parameters.
     */
    override val arity: Int
        get() = 49

    /**
     * This typed overload is not an override, so callers holding the object directly get
     * compile-time type checks with no casts. Each argument goes to the field of the same name,
     * except agentId_, which becomes agentId. Named arguments keep this call correct if
     * PrefsUserData reorders its fields. A new constructor field without a default stops this from
     * compiling, and passing it through also needs a new index in the vararg overload and an
     * updated arity.
     */
    fun invoke(
        agentId_: String,
        notifyBeforeDays: Int,
        showHiddenConferences: Boolean,
        posX: Double,
        posY: Double,
        width: Double,
        height: Double,
        isMaximized: Boolean,
        isFullScreen: Boolean,
        listSplitterPosition: Double,
        isSideInfoOpen: Boolean,
        isSpellCheckingEnabled: Boolean,
        communicationPeriod: Int,
        awayStatusFromActivity: Int,
        awayStatusWhenScreenLock: Boolean,
        outputSelectedDevice: String,
        outputDeviceVolume: Int,
        inputSelectedDevice: String,
        aplifyMicrophone: Boolean,
        inputDeviceVolume: Int,
        notificationSelectedDevice: String,
        recentEmoji: String,
        lastOpenDialogDirectory: String,
        bugReportSending: Boolean,
        notifyNewMessage: Boolean,
        notifyNewChatMessage: Boolean,
        notifyIncomingRda: Boolean,
        notifyTechProblem: Boolean,
        remotePanelPositionX: Double,
        remotePanelPositionY: Double,
        allowReconnectRDA: Boolean,
        connectionRDAWithPassword: Boolean,
        rdaConectionPassword: String,
        talkingPanelPositionX: Double,
        talkingPanelPositionY: Double,
        ticketsTableState: String,
        ticketsSortState: Int,
        clientsFilterState: ClientsFilterStateModel,
        ticketsFilterState: TicketsFilterStateData,
        enableNotifyUnreadMessage: Boolean,
        ticketStagePosX: Double,
        ticketStagePosY: Double,
        ticketStageWidth: Double,
        ticketStageHeight: Double,
        ticketStageIsMaximized: Boolean,
        ticketStageIsFullScreen: Boolean,
        ticketStageDividerPosition: Double,
        cachedVcsToken: String,
        enableLogging: Boolean,
    ): PrefsUserData = PrefsUserData(
        agentId = agentId_,
        notifyBeforeDays = notifyBeforeDays,
        showHiddenConferences = showHiddenConferences,
        posX = posX,
        posY = posY,
        width = width,
        height = height,
        isMaximized = isMaximized,
        isFullScreen = isFullScreen,
        listSplitterPosition = listSplitterPosition,
        isSideInfoOpen = isSideInfoOpen,
        isSpellCheckingEnabled = isSpellCheckingEnabled,
        communicationPeriod = communicationPeriod,
        awayStatusFromActivity = awayStatusFromActivity,
        awayStatusWhenScreenLock = awayStatusWhenScreenLock,
        outputSelectedDevice = outputSelectedDevice,
        outputDeviceVolume = outputDeviceVolume,
        inputSelectedDevice = inputSelectedDevice,
        aplifyMicrophone = aplifyMicrophone,
        inputDeviceVolume = inputDeviceVolume,
        notificationSelectedDevice = notificationSelectedDevice,
        recentEmoji = recentEmoji,
        lastOpenDialogDirectory = lastOpenDialogDirectory,
        bugReportSending = bugReportSending,
        notifyNewMessage = notifyNewMessage,
        notifyNewChatMessage = notifyNewChatMessage,
        notifyIncomingRda = notifyIncomingRda,
        notifyTechProblem = notifyTechProblem,
        remotePanelPositionX = remotePanelPositionX,
        remotePanelPositionY = remotePanelPositionY,
        allowReconnectRDA = allowReconnectRDA,
        connectionRDAWithPassword = connectionRDAWithPassword,
        rdaConectionPassword = rdaConectionPassword,
        talkingPanelPositionX = talkingPanelPositionX,
        talkingPanelPositionY = talkingPanelPositionY,
        ticketsTableState = ticketsTableState,
        ticketsSortState = ticketsSortState,
        clientsFilterState = clientsFilterState,
        ticketsFilterState = ticketsFilterState,
        enableNotifyUnreadMessage = enableNotifyUnreadMessage,
        ticketStagePosX = ticketStagePosX,
        ticketStagePosY = ticketStagePosY,
        ticketStageWidth = ticketStageWidth,
        ticketStageHeight = ticketStageHeight,
        ticketStageIsMaximized = ticketStageIsMaximized,
        ticketStageIsFullScreen = ticketStageIsFullScreen,
        ticketStageDividerPosition = ticketStageDividerPosition,
        cachedVcsToken = cachedVcsToken,
        enableLogging = enableLogging,
    )

    /**
     * Position in the array decides the field: for example, parameters[12] becomes
     * communicationPeriod and parameters[47] becomes cachedVcsToken. Every target type is
     * non-null, so each cast throws if its slot holds null or a different type. Numeric slots must
     * already hold the exact boxed type, so a Long in an Int slot fails instead of converting.
     */
    override fun invoke(vararg parameters: Any?): PrefsUserData {
        // The count is checked before any cast, so a wrong-sized array, such as one with 48
        // elements, fails here with this message instead of with an index error partway through
        // the casts.
        if (parameters.size != 49) throw IllegalArgumentException("Expected 49 arguments")
        // Construction stays in the typed overload, so the field mapping is written only once.
        return invoke(
            agentId_ = parameters[0] as String,
            notifyBeforeDays = parameters[1] as Int,
            showHiddenConferences = parameters[2] as Boolean,
            posX = parameters[3] as Double,
            posY = parameters[4] as Double,
            width = parameters[5] as Double,
            height = parameters[6] as Double,
            isMaximized = parameters[7] as Boolean,
            isFullScreen = parameters[8] as Boolean,
            listSplitterPosition = parameters[9] as Double,
            isSideInfoOpen = parameters[10] as Boolean,
            isSpellCheckingEnabled = parameters[11] as Boolean,
            communicationPeriod = parameters[12] as Int,
            awayStatusFromActivity = parameters[13] as Int,
            awayStatusWhenScreenLock = parameters[14] as Boolean,
            outputSelectedDevice = parameters[15] as String,
            outputDeviceVolume = parameters[16] as Int,
            inputSelectedDevice = parameters[17] as String,
            aplifyMicrophone = parameters[18] as Boolean,
            inputDeviceVolume = parameters[19] as Int,
            notificationSelectedDevice = parameters[20] as String,
            recentEmoji = parameters[21] as String,
            lastOpenDialogDirectory = parameters[22] as String,
            bugReportSending = parameters[23] as Boolean,
            notifyNewMessage = parameters[24] as Boolean,
            notifyNewChatMessage = parameters[25] as Boolean,
            notifyIncomingRda = parameters[26] as Boolean,
            notifyTechProblem = parameters[27] as Boolean,
            remotePanelPositionX = parameters[28] as Double,
            remotePanelPositionY = parameters[29] as Double,
            allowReconnectRDA = parameters[30] as Boolean,
            connectionRDAWithPassword = parameters[31] as Boolean,
            rdaConectionPassword = parameters[32] as String,
            talkingPanelPositionX = parameters[33] as Double,
            talkingPanelPositionY = parameters[34] as Double,
            ticketsTableState = parameters[35] as String,
            ticketsSortState = parameters[36] as Int,
            clientsFilterState = parameters[37] as ClientsFilterStateModel,
            ticketsFilterState = parameters[38] as TicketsFilterStateData,
            enableNotifyUnreadMessage = parameters[39] as Boolean,
            ticketStagePosX = parameters[40] as Double,
            ticketStagePosY = parameters[41] as Double,
            ticketStageWidth = parameters[42] as Double,
            ticketStageHeight = parameters[43] as Double,
            ticketStageIsMaximized = parameters[44] as Boolean,
            ticketStageIsFullScreen = parameters[45] as Boolean,
            ticketStageDividerPosition = parameters[46] as Double,
            cachedVcsToken = parameters[47] as String,
            enableLogging = parameters[48] as Boolean,
        )
    }
}
