/*
 * Declares the contract for locally stored application settings. It covers per-user and global
 * preference snapshots, geometry for several windows, notification, audio, download and autorun
 * options, proxy configuration, and saved table and filter state for tickets, clients and
 * contacts. Most settings are written through save, update or change methods. Only some have a
 * matching getter here, and audio levels and notification flags, for example, have none. Proxy
 * support builds a `java.net.Proxy` and an OkHttp `Authenticator` from connection parameters.
 */
package com.fenteno.desktop.core.data.repositories.preferences

import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.rda.entities.WindowPreferenceEntity

import java.net.Proxy

import kotlin.Pair

import okhttp3.Authenticator

interface ILocalPreferenceRepository {
    /**
     * Both preference snapshots are read-only vals, so callers cannot reassign them through this
     * interface.
     */
    val userApplicationPreferences: CurrentUserApplicationPreferenceEntity
    val globalApplicationPreferences: GlobalApplicationPreferenceEntity

    fun updateLanguage(language: String)
    /**
     * This is the only var in the interface, so callers read and reset this flag by assignment
     * rather than through an update and get pair like the logging and theme settings use.
     */
    var windowsIconCacheResetFlag: Boolean
    fun updateEnableLoggingState(value: Boolean)
    fun getEnableLoggingState(): Boolean


    fun updateThemeName(themeName: String)
    fun getThemeName(): String

    fun saveTicketWindowSize(w: Double, h: Double)
    fun saveTicketWindowPosition(x: Double, y: Double)
    /**
     * Maximized and full-screen are passed as separate flags in one call, and the application,
     * viewer and file manager windows use the same two-flag shape.
     */
    fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean)
    fun saveNotifyNewMessageState(state: Boolean)
    fun saveTicketWindowDividerPosition(d: Double)

    fun saveEnablePaneNotifyUnreadMessages(state: Boolean)
    fun saveNotifyNewChatMessageState(state: Boolean)
    fun saveHiddenConferencesState(checked: Boolean)
    fun saveNotifyIncomingRdaState(state: Boolean)
    fun saveNotifytechProblemState(state: Boolean)
    fun saveBirthdayNotificationsDays(days: Int)

    fun saveApplicationPositionForUser(x: Double, y: Double)
    fun saveApplicationSizeForUser(w: Double, h: Double)
    fun saveApplicationChatSideInfoState(isOpen: Boolean)
    fun saveApplicationListWidthForUser(d: Double)
    fun saveApplicationMaximizedForUser(isMaximized: Boolean, isFullScreen: Boolean)
    fun saveSpellCheckingState(state: Boolean)
    fun saveAllowBugReportSending(state: Boolean)
    fun saveCommunicationPeriod(period: Int)
    /**
     * This is the read side of `saveAllowBugReportSending`, exposed as a property instead of a
     * getter function.
     */
    val allowBugReportSendingState: Boolean


    // utility
    val sharedDatabasePath: String
    val applicationVersionName: String
    val applicationVersionCode: Int


    // file saving mode
    fun updateFileSavingModeValue(value: Int)

    /**
     * The default and the saved download paths are separate read-only properties, and
     * `updatePathToSaveFile` is the declared way to change a path.
     */
    val defaultDownloadsPath: String

    val savedDownloadsPath: String

    fun updatePathToSaveFile(path: String)

    // talking panel
    fun saveTalkingPanelPosition(x: Double, y: Double)
    /**
     * Returns the standard Kotlin `Pair` of two Doubles imported above, not a project type.
     */
    fun getInitialTalkingPanelPosition(): Pair<Double, Double>
    fun saveRemotePanelPosition(x: Double, y: Double)

    // emoji
    fun saveRecentEmojis(emojis:String)

    // away status
    fun saveAwayStatusFromActivity(value:Int)
    fun saveAwayStatusWhenScreenLock(state:Boolean)

    // audio settings
    fun saveVolumeLevel(level: Int)
    fun saveMicrophoneLevel(level: Int)
    fun saveMicrophoneAmplifyState(state: Boolean)
    fun saveOutputSelectedDevice(value: String)
    fun saveInputSelectedDevice(value: String)
    fun saveNotificationSelectedDevice(value: String)

    // autorun
    fun changeAutorunRecord(state: Boolean)
    /**
     * This is the read side of `changeAutorunRecord`.
     */
    fun isExistAutorunRecord():Boolean

    fun changeRunMinimized(state: Boolean)
    fun getRunMinimized(): Boolean

    fun saveLastOpenDialogDirectory(path:String)

    // Proxy connection
    fun checkProxyClientConnection(
        proxyType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String
    ): ProxyConnectionState
    fun setupProxyConnection()
    fun saveProxyConnectionType(connectionType: PrefsProxyConnectionType)
    fun saveProxyConnectionParams(host:String,port:Int,login:String,pass:String)
    /**
     * `connectionType` may be null and the returned `Proxy` may be null, but the OkHttp
     * `Authenticator` in the result is non-null by type.
     */
    fun getProxyParams(connectionType: PrefsProxyConnectionType?,host:String, port:Int, login:String, password:String):Pair<Proxy?, Authenticator>
    /**
     * The result is nullable, so callers must handle the case where no `ProxyInfo` is returned.
     */
    fun getConnectionProxyParams(): ProxyInfo?

    fun getTicketsTableState(): String
    /**
     * Table state is kept as an opaque String whose format this interface does not define.
     */
    fun saveTicketsTableState(state: String)

    fun getTicketsSortState(): Int
    fun saveTicketsSortState(state: Int)

    /**
     * The clients and contacts filter getters return non-null models, whereas
     * `getTicketsFilterState` may return null.
     */
    fun getClientsFilterState(): ClientsFilterStateModel
    fun saveClientsFilterState(state: ClientsFilterStateModel)


    fun getContactsFilterState(): ContactsFilterStateModel
    fun saveContactsFilterState(state: ContactsFilterStateModel)

    /**
     * The result is nullable, so callers need a fallback when no ticket filter state is returned.
     */
    fun getTicketsFilterState():TicketsFilterStateData?
    fun saveTicketsFilterState(state: TicketsFilterStateData)



    // auto download
    fun changeFileSizeAutoDownload(value: Int)

    // auto download in chat
    fun updateAutoDownloadInTickets(value: Boolean)
    /**
     * Auto-download is toggled separately for each chat kind: tickets, personal chats, groups and
     * the line.
     */
    fun updateAutoDownloadInPersonalChats(value: Boolean)
    fun updateAutoDownloadInGroups(value: Boolean)

    fun updateAutoDownloadInLine(value: Boolean)

    fun saveAutoUpdateState(value: Boolean)

    fun getInitialFileSaveDirectory(): String
    fun getHomeDir(): String

    // Viewer window geometry
    fun getViewerWindowPreference(): WindowPreferenceEntity
    /**
     * The viewer and file manager windows each read their geometry back as a
     * `WindowPreferenceEntity` and save position, size and the maximized and full-screen flags
     * through three separate calls.
     */
    fun saveViewerPosition(x: Double, y: Double)
    fun saveViewerSize(w: Double, h: Double)
    fun saveViewerMaximized(isMaximized: Boolean, isFullScreen: Boolean)

    // FileManager window geometry
    fun getFileManagerWindowPreference(): WindowPreferenceEntity
    fun saveFileManagerPosition(x: Double, y: Double)
    fun saveFileManagerSize(w: Double, h: Double)
    fun saveFileManagerMaximized(isMaximized: Boolean, isFullScreen: Boolean)
}
