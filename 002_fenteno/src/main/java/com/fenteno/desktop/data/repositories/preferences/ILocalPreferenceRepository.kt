package com.fenteno.desktop.data.repositories.preferences

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.domain.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData

import java.net.Proxy

import kotlin.Pair

import okhttp3.Authenticator

/**
 * Интерфейс для хранения настроек в локальной БД (настройки пользователя, приложения и т.д.)
 */
interface ILocalPreferenceRepository {

    ////// Настройки звуков уведомления и Сообщения на плашке

    fun saveHiddenConferencesState(checked: Boolean)

    fun saveBirthdayNotificationsDays(days: Int)

    fun saveNotifyNewMessageState(state: Boolean)

    fun saveEnablePaneNotifyUnreadMessages(state: Boolean)

    fun saveNotifyNewChatMessageState(state: Boolean)

    fun saveNotifyIncomingRdaState(state: Boolean)

    //общие, для всех пользователей

    fun saveNotifytechProblemState(state: Boolean)

    //////// Поля из настроек приложения пользователя

    /**
     * Получение всех данных из превдпочтений текущего активного пользователя
     */
    fun getUserApplicationPreferences(): CurrentUserApplicationPreferenceEntity


    //Общие данные приложения
    fun getGlobalApplicationPreferences(): GlobalApplicationPreferenceEntity

    //Данные окна приложения, пользователь

    /**
     * Сохранение позиции окна приложения для пользователя
     */
    fun saveApplicationPositionForUser(x: Double, y: Double)

    fun saveApplicationSizeForUser(w: Double, h: Double)

    fun saveApplicationListWidthForUser(d: Double)

    /**
     * Both flags are written in one call, so maximized and full-screen state are always saved
     * together.
     */
    fun saveApplicationMaximizedForUser(isMaximized: Boolean, isFullScreen: Boolean)

    /**
     * Сохранение открытости боковой панели с информацией о чате
     */
    fun saveApplicationChatSideInfoState(isOpen: Boolean)

    //Настройки приложения, пользователь

    /**
     * Сохранение настройки Проверка орфографии для всех пользователей
     */
    fun saveSpellCheckingState(state: Boolean)

    /**
     * Сохранение настройки Разрешить отправлять информацию об ошибках для всех пользователей
     */
    fun saveAllowBugReportSending(state: Boolean)

    /**
     * Задать период обновления/получения данных с сервера (Десктоп)
     */
    fun saveCommunicationPeriod(period: Int)

    /**
     * Сохранение режима сохранения файлов
     */
    fun updateFileSavingModeValue(value: Int)

    /**
     * Сохранение пути сохранения файлов для всех пользоваталей
     */
    fun updatePathToSaveFile(path: String)

    /**
     * При клике "Проверить связь" Передать туда настройки прокси, полученные из диалога
     * (для дальнейшей проверки)
     */
    fun checkProxyClientConnection(
        proxyType: PrefsProxyConnectionType, host: String,
        port: Int, login: String, password: String,
        appLogin: String
    ): ProxyConnectionState

    /**
     * При нажатии приметь сохранить настройки в локальную базу  и передать в ядро параметры прокси
     */
    fun setupProxyConnection()

    /**
     * При нажатии кнопки Применить настройек прокси сохранить их в локальную базу
     */
    fun saveProxyConnectionType(connectionType: PrefsProxyConnectionType)

    /**
     * The connection type is saved separately through saveProxyConnectionType, so storing a full
     * proxy setup takes both calls.
     */
    fun saveProxyConnectionParams(host: String, port: Int, login: String, pass: String)

    /**
     * Получить данные прокси сервера из локальной базы приложения
     */
    fun getProxyParams(
        connectionType: PrefsProxyConnectionType?,
        host: String,
        port: Int,
        login: String,
        password: String
    ): Pair<Proxy?, Authenticator?>

    //Развернутый чат
    fun saveRecentEmojis(emojis: String)

    fun saveAwayStatusFromActivity(value: Int)

    fun saveAwayStatusWhenScreenLock(state: Boolean)

    //Настройки аудио/видео
    fun saveVolumeLevel(level: Int)

    fun saveMicrophoneLevel(level: Int)

    fun saveMicrophoneAmplifyState(state: Boolean)

    fun saveOutputSelectedDevice(value: String)

    fun saveInputSelectedDevice(value: String)

    fun saveNotificationSelectedDevice(value: String)

    //Автозапуск приложения
    fun changeAutorunRecord(state: Boolean)
    fun changeRunMinimized(state: Boolean)
    fun getRunMinimized(): Boolean
    fun isExistAutorunRecord(): Boolean

    fun saveLastOpenDialogDirectory(path: String)

    /**
     * Получение значения настройки "Разрешить отправлять информацию об ошибках для всех пользователей"
     */
    fun getAllowBugReportSendingState(): Boolean

    fun getApplicationVersionName(): String

    fun getApplicationVersionCode(): Int

    fun saveRemotePanelPosition(x: Double, y: Double)

    /**
     * Returns (x, y), in the same order as saveTalkingPanelPosition takes them.
     */
    fun getInitialTalkingPanelPosition(): Pair<Double, Double>

    fun saveTalkingPanelPosition(x: Double, y: Double)

    /**
     * Nullable, so callers must handle the absence of proxy parameters.
     */
    fun getConnectionProxyParams(): ProxyInfo?

    fun getTicketsTableState(): String

    /**
     * The table state is an opaque String; only what this setter stored should be read back
     * through getTicketsTableState.
     */
    fun saveTicketsTableState(state: String)

    fun getTicketsSortState(): Int

    /**
     * Sort state is an Int code; writers and readers of getTicketsSortState must agree on its
     * meaning.
     */
    fun saveTicketsSortState(state: Int)

    fun getClientsFilterState(): ClientsFilterStateModel

    fun saveClientsFilterState(state: ClientsFilterStateModel)

    fun getAutoLogin(): String

    fun getAutoPassword(): String

    /**
     * getAutoLogin and getAutoPassword return non-null String, so this flag, not null, signals
     * whether automatic login applies.
     */
    fun needAutoLogin(): Boolean


    /**
     * Read this together with getProxyParamsFromCli, which always returns a non-null ProxyInfo.
     */
    fun needSaveProxyParamsFromCli(): Boolean

    fun getProxyParamsFromCli(): ProxyInfo

    fun getDefaultDownloadsPath(): String
    /**
     * Kept apart from getDefaultDownloadsPath, so the saved path and the default can differ.
     */
    fun getSavedDownloadsPath(): String

    /**
     * Unlike getClientsFilterState this can return null, and callers then need their own default
     * filter.
     */
    fun getTicketsFilterState(): TicketsFilterStateData?
    fun saveTicketsFilterState(state: TicketsFilterStateData)
    fun getWindowsIconCacheResetFlag(): Boolean
    /**
     * The flag is persisted, so a set value is still there on the next
     * getWindowsIconCacheResetFlag call.
     */
    fun setWindowsIconCacheResetFlag(state: Boolean)

    fun updateLanguage(language: String)

    fun saveTicketWindowSize(w: Double, h: Double)


    fun saveTicketWindowPosition(x: Double, y: Double)

    /**
     * As for the main window, maximized and full-screen are saved together.
     */
    fun saveTicketWindowMaximized(isMaximized: Boolean, isFullScreen: Boolean)

    fun saveTicketWindowDividerPosition(d: Double)
    fun getThemeName(): String
    fun updateThemeName(themeName: String)

    fun changeFileSizeAutoDownload(value: Int)
    fun updateAutoDownloadInLine(value: Boolean)
    fun updateAutoDownloadInTickets(value: Boolean)
    fun updateAutoDownloadInPersonalChats(value: Boolean)
    fun updateAutoDownloadInGroups(value: Boolean)
    fun updateEnableLoggingState(value: Boolean)
    fun getEnableLoggingState(): Boolean
}
