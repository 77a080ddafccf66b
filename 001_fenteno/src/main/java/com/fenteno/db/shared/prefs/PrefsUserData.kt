/*
 * Holds one user's saved desktop preferences as a single immutable record: window and panel
 * geometry, audio device choices, notification switches, remote-access settings and saved list
 * filters. The nested adapter holder carries SQLDelight column adapters for the fields that have
 * no direct column type. Six Int fields map to Long columns, and three filter-state models map to
 * String columns.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData

/**
 * Doubles, Booleans and Strings appear without adapters, while each of the six Int fields and the
 * three filter models has a matching adapter in Adapter. Because this is a data class, changing
 * one setting means calling copy with that field, and equality covers every field, including the
 * nested filter models' own equals.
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
    val contactsFilterState: ContactsFilterStateModel,
    val viewerPosX: Double,
    val viewerPosY: Double,
    val viewerWidth: Double,
    val viewerHeight: Double,
    val viewerIsMaximized: Boolean,
    val viewerIsFullScreen: Boolean,
    val fmPosX: Double,
    val fmPosY: Double,
    val fmWidth: Double,
    val fmHeight: Double,
    val fmIsMaximized: Boolean,
    val fmIsFullScreen: Boolean,
) {
    // Each adapter's encode turns the Kotlin value into the stored column value, and decode
    // reverses it. For example, an outputDeviceVolume of 75 is written as 75L. How Long values
    // outside the Int range are read back, and the String format of the filter states, both depend
    // on the adapter instances passed in here.
    class Adapter(
        val notifyBeforeDaysAdapter: ColumnAdapter<Int, Long>,
        val communicationPeriodAdapter: ColumnAdapter<Int, Long>,
        val awayStatusFromActivityAdapter: ColumnAdapter<Int, Long>,
        val outputDeviceVolumeAdapter: ColumnAdapter<Int, Long>,
        val inputDeviceVolumeAdapter: ColumnAdapter<Int, Long>,
        val ticketsSortStateAdapter: ColumnAdapter<Int, Long>,
        val clientsFilterStateAdapter: ColumnAdapter<ClientsFilterStateModel, String>,
        val ticketsFilterStateAdapter: ColumnAdapter<TicketsFilterStateData, String>,
        val contactsFilterStateAdapter: ColumnAdapter<ContactsFilterStateModel, String>,
    )
}
