/*
 * Holds one stored row of per-user preferences, read and written through SQLDelight. It covers
 * window geometry for the main and ticket stages, audio devices and volumes, notification
 * switches, remote-access settings, and saved ticket and client filter and sort state. The nested
 * Adapter bundles the column converters that the database setup passes in, so that typed Kotlin
 * values can be mapped to and from stored columns.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData

/**
 * As a data class, equality and copy() span every field listed, so one setting can be changed with
 * copy(name = value) while all other preferences stay as they were.
 */
data class PrefsUserData(
    val agentId: String,
    val notifyBeforeDays: Int,
    val showHiddenConferences: Boolean,
    val posX: Double,
    val posY: Double,
    val width: Double,
    val height: Double,
    val isMaximized: Boolean,
    val isFullScreen: Boolean,
    val listSplitterPosition: Double,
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
    val bugReportSending: Boolean,
    val notifyNewMessage: Boolean,
    val notifyNewChatMessage: Boolean,
    val notifyIncomingRda: Boolean,
    val notifyTechProblem: Boolean,
    val remotePanelPositionX: Double,
    val remotePanelPositionY: Double,
    val allowReconnectRDA: Boolean,
    val connectionRDAWithPassword: Boolean,
    val rdaConectionPassword: String,
    val talkingPanelPositionX: Double,
    val talkingPanelPositionY: Double,
    val ticketsTableState: String,
    val ticketsSortState: Int,
    val clientsFilterState: ClientsFilterStateModel,
    val ticketsFilterState: TicketsFilterStateData,
    val enableNotifyUnreadMessage: Boolean,
    val ticketStagePosX: Double,
    val ticketStagePosY: Double,
    val ticketStageWidth: Double,
    val ticketStageHeight: Double,
    val ticketStageIsMaximized: Boolean,
    val ticketStageIsFullScreen: Boolean,
    val ticketStageDividerPosition: Double,
    val cachedVcsToken: String,
    val enableLogging: Boolean,
) {
    // Each ColumnAdapter maps an app-side type to its stored type; for example, notifyBeforeDays
    // of 3 is encoded as the Long 3L and decoded back to the Int 3. The two filter-state adapters
    // encode their objects to a String and decode them back.
    class Adapter(
        val notifyBeforeDaysAdapter: ColumnAdapter<Int, Long>,
        val communicationPeriodAdapter: ColumnAdapter<Int, Long>,
        val awayStatusFromActivityAdapter: ColumnAdapter<Int, Long>,
        val outputDeviceVolumeAdapter: ColumnAdapter<Int, Long>,
        val inputDeviceVolumeAdapter: ColumnAdapter<Int, Long>,
        val ticketsSortStateAdapter: ColumnAdapter<Int, Long>,
        val clientsFilterStateAdapter: ColumnAdapter<ClientsFilterStateModel, String>,
        val ticketsFilterStateAdapter: ColumnAdapter<TicketsFilterStateData, String>,
    )
}
