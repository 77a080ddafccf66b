package com.fenteno.desktop.domain.domain.interactors.preference

import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.app.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.domain.xmpp.events.LocalPreferenceEventListener
import com.fenteno.desktop.style.objects.Theme
import java.net.Proxy
import kotlin.Pair
import okhttp3.Authenticator

/**
 * Reads and stores local client settings. Most setters take plain values, and the type of each
 * value is the only limit on it that this interface imposes.
 */
interface ILocalPreferenceInteractor {

    /**Путь к общей базе данных*/
    val sharedDatabasePath: String

    /**
     * Сохранить состояние скрытие конференций
     */
    fun saveHiddenConferencesState(checked: Boolean)

    /**
     * Сохранить значение дней для напоминаний о днях рождения
     */
    fun saveBirthdayNotificationsDays(days: Int)

    /**
     * Сохранить состояние уведомлений на десктопе
     */
    fun saveNotifyNewMessageState(state: Boolean)

    /**
     * Сохранить состояние уведомлений на панели
     */
    fun saveEnablePaneNotifyUnreadMessages(state: Boolean)

    /**
     * Сохранить состояние уведомлений на Chat
     */
    fun saveNotifyNewChatMessageState(state: Boolean)

    /**
     * Сохранить состояние уведомлений о входящих подключениях RDA
     */
    fun saveNotifyIncomingRdaState(state: Boolean)

    /**
     * Сохранить состояние уведомлений о технических проблемах
     */
    fun saveNotifyTechProblemState(state: Boolean)

    /**
     * Exposed read-only: this interface offers no way to replace these entities, only its save,
     * change and update methods.
     */
    val userApplicationPreferences: CurrentUserApplicationPreferenceEntity
    val globalApplicationPreferences: GlobalApplicationPreferenceEntity

    /**
     * Сохранить позицию приложения на экране рабочего стола
     */
    fun saveApplicationPosition(posX: Double, posY: Double)

    /**
     * Сохранить размеры приложения
     */
    fun saveApplicationSize(width: Double, height: Double)

    /**
     * Сохранить состояние развернутости приложения
     */
    fun saveApplicationMaximized(maximized: Boolean, isFullScreen: Boolean)

    /**
     * Сохранить размер списков
     */
    fun saveApplicationListWidth(newValue: Double)

    /**
     * Сохранить признак состояния боковой панели в чате
     */
    fun saveApplicationChatSideInfoState(sideInfoIsOpen: Boolean)

    /**
     * Сохранение настройки проверки орфографии
     */
    fun saveSpellCheckingState(state: Boolean)

    /**
     * Сохранение значения разрешения отправки ошибок на сервер
     */
    fun saveAllowBugReportSending(state: Boolean)

    /**
     * Сохранение периода связи с сервером
     */
    fun saveCommunicationPeriod(period: Int)

    /**
     * The mode is a raw Int, so the type itself does not limit it to known modes.
     */
    fun changeFileSavingModeValue(fileSavingModeValue: Int)

    fun changePathToSaveFile(pathToSaveFile: String)

    fun getInitialFileSaveDirectory(): String

    fun isEnableAnonRda(): Boolean

    /**
     * Takes no arguments, so it can only work from proxy parameters the implementation already
     * holds, not from values the caller passes.
     */
    fun setupProxyConnection()

    /**
     * Tests the values passed in rather than stored ones, so a proxy can be checked before
     * saveProxyConnectionParams is called with it. appLogin is a separate argument from the proxy
     * login and password.
     */
    fun checkProxyConnection(
        proxyConnectionType: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        password: String,
        appLogin: String
    ): ProxyConnectionState

    /**
     * Port is a plain Int. Valid TCP ports are 0 to 65535, and the type does not enforce that
     * range.
     */
    fun saveProxyConnectionParams(
        type: PrefsProxyConnectionType,
        host: String,
        port: Int,
        login: String,
        pass: String
    )

    fun saveAwayStatusFromActivity(timeToAway: Int)

    fun saveAwayStatusWhenScreenLock(needChangeStatusAway: Boolean)

    /**
     * Сохранение текущего уровня выходной громкости
     */
    fun saveVolumeLevel(level: Int)

    /**
     * Сохранение текущего уровня микрофона
     */
    fun saveMicrophoneLevel(level: Int)

    /**
     * Сохранение текущего состояния усиления микрофона
     */
    fun saveMicrophoneGainState(gainState: Boolean)

    /**
     * Сохранение выбранного устройства для вывода звука
     */
    fun saveOutputSelectedDevice(device: String)

    /**
     * Сохранение выбранного устройства для ввода звука
     */
    fun saveInputSelectedDevice(device: String)

    /**
     * Сохранение выбранного устройства для вывода уведомлений
     */
    fun saveNotificationSelectedDevice(device: String)

    /**
     * Изменение автозапуска
     */
    fun changeAutorunRecord(state: Boolean)

    /**
     * Изменение режима сворачивания в трей
     */
    fun changeRunMinimized(state: Boolean)

    /**
     * Состояние режим свернутости
     */
    val runMinimized: Boolean

    /**
     * Использование внешнего браузера для авторизации
     */
    val isUseAuthExternalBrowser: Boolean

    /**
     * Состояние отображения диалога условий использования сервиса
     */
    val isShowAuthTerms: Boolean

    /**
     * Получить состояние наличия записи автозапуска
     */
    val isExistAutorunRecord: Boolean

    /**
     * Сохранить последнюю использованную директорию в диалоге
     *
     * @param directoryPath - путь к директории
     */
    fun saveLastOpenDialogDirectory(directoryPath: String)

    /**
     * Получить значение разрешения отправки ошибок на сервер
     */
    fun getAllowBugReportSendingState(): Boolean

    /**
     * Получить версию клиента для окон, вкладок и тп
     */
    fun getApplicationDisplayVersion(): String

    /**
     * Сохранить позицию панели управления удалённой сессии
     */
    fun saveRemotePanelPosition(offsetX: Double, offsetY: Double)

    /**
     * Признак того, позволено ли подключение rda без согласия конечного пользователя
     * */
    var allowReconnectRDA: Boolean

    /**
     * @return Признак того, что для rda удалённого рабочего стола разрешено вводить пароль для доступа
     * */
    fun getConnectionRDAWithPassword(): Boolean

    /**
     * Метод включения доступа в удалённый рабочий стол с паролем
     * */
    fun setConnectionRDAWithPassword(hasPassword: Boolean)

    /**
     * Метод включения доступа в удалённый рабочий стол по коду с паролем
     * */
    fun setConnectionRDAByCodeWithPassword(hasPassword: Boolean)

    /**
     * Если установлен пароль доступа, то метод вернёт непустую строку
     * */
    fun getRDAConnectionPassword(): String

    /**
     * Метод сохранения пароля для доступа в удалённый рабочий стол
     * */
    fun setRDAConnectionPassword(password: String)

    /**
     * Метод сохранения пароля для доступа в удалённый рабочий стол по коду
     * */
    fun setRDAByCodeConnectionPassword(hasPassword: String)

    /**
     * Позиция талкинг панели в спрятанном состоянии
     */
    fun getInitialTalkingPanelPosition(): Pair<Double, Double>

    /**
     * Метод сохранения позиции талкинг панели в спрятанном состоянии
     * */
    fun saveTalkingPanelPosition(offsetX: Double, offsetY: Double)

    /**
     * Данные для автоматизированного входа
     */
    fun getAutoLogin(): String
    /**
     * getAutoLogin and getAutoPassword both return non-null Strings, so a missing value cannot be
     * reported as null.
     */
    fun getAutoPassword(): String
    /**
     * A separate flag: the two strings alone do not say whether automatic login should run.
     */
    fun needAutoLogin(): Boolean

    /**
     * Сохранение параметров прокси из аргументов командной строки
     */
    fun saveProxyParamsFromCli()

    /**
     * Сохранение паролей удалённого доступа из аргументов командной строки
     */
    fun saveRdaPasswordsFromCli()

    fun getDefaultDownloadsPath(): String

    /**
     * Both are suspend functions, callable only from a coroutine or another suspend function.
     */
    suspend fun fireUpdatePeriodCommunication()
    suspend fun fireNotificationsSettingsChanged()

    /**
     * Listeners are added and removed by instance, so removal needs the same object that was
     * registered.
     */
    fun addPreferenceEventListener(listener: LocalPreferenceEventListener)
    fun removePreferenceEventListener(listener: LocalPreferenceEventListener)
    fun getBirthdayNotificationsDays(): Int
    fun getShowHiddenConferences(): Boolean
    fun updateLanguage(language: String)

    /**
     * Сохранить размер окна тикетов
     */
    fun saveTicketWindowSize(width: Double, height: Double)

    /**
     * Сохранить позицию окна тикетов
     */
    fun saveTicketWindowPosition(x: Double, y: Double)

    /**
     * Сохранить состояние развернутости окна тикетов
     */
    fun saveTicketWindowMaximized(maximized: Boolean, isFullScreen: Boolean)

    /**
     * Сохранить позицию разделителя в окне тикетов
     */
    fun saveTicketWindowDividerPosition(position: Double)

    /**
     * Текущая тема
     * */
    val currentTheme: Theme
    /**
     * The theme is exposed both as a Theme object and as a name. updateThemeName takes the name
     * form.
     */
    val currentThemeName: String
    fun updateThemeName(themeName: String)

    /**
     * Сохранить текущий уровень значения авто загрузки файла
     */
    fun changeFileSizeAutoDownload(fileSizeAutoDownloadValue: Int)
    /**
     * Four independent flags for where files download automatically. They are kept apart from the
     * Int value set by changeFileSizeAutoDownload.
     */
    fun updateAutoDownloadInLine(inline: Boolean)
    fun updateAutoDownloadInTickets(inTickets: Boolean)
    fun updateAutoDownloadInPersonalChats(inPersonalChats: Boolean)
    fun updateAutoDownloadInGroups(inGroups: Boolean)

    /**
     * Получить состояние логирования
     */
    fun getEnableLoggingState(): Boolean

    /**
     * Установить состояние логирования
     */
    fun updateEnableLoggingState(enableLogging: Boolean)
    fun getOS(): IApplicationContext.OS
    fun getLogDirPath(): String
    fun isThemeAvailable(): Boolean
    fun paneUnreadMessageIsEnable(): Boolean
    fun isDownloadMobileAppAvailable(): Boolean
    /**
     * Both halves of the pair are nullable, so callers must handle a missing device name, a
     * missing AppType, or both.
     */
    fun getDefaultActiveDeviceInfo(): Pair<String?, AppType?>
    fun isDefaultNotification(): Boolean
    fun getLinkForgot(): String
    fun getCacheDirPath(): String
    fun getDownloadLink(): String
    fun getIsColleaguesOptionsDisable(): Boolean

    /**
     * @return возвращает пару ключ-значения для проверки доступности хоста.
     */
    fun getProxyParams(
        proxyType: PrefsProxyConnectionType?,
        host: String,
        port: Int,
        login: String,
        password: String,
    ): Pair<Proxy?, Authenticator>

    /**
     * isAuthMode is the only input that can change which endpoints are collected. The result is
     * typed as a MutableList.
     */
    fun collectEndpointsForCheck(isAuthMode: Boolean): List<EndpointEntity>

    fun saveAutoUpdateState(state: Boolean)
    fun getHomeDir(): String
}
