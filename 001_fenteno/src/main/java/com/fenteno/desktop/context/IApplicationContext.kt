package com.fenteno.desktop.context

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.enums.XdgCurrentDesktop
import com.fenteno.desktop.context.enums.XdgSessionType
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.logger.ILogService
import com.sun.jna.Platform
import java.net.CookieManager
import org.apache.log4j.Level
import org.joda.time.DateTime

/**
 * Default members below are derived from abstract ones, so implementations must keep those
 * consistent.
 */
interface IApplicationContext {
    /**
     * Идентификатор процесса
     */
    val pid: Long

    /**
     * Текущий режим работы приложения
     */
    val mode: Mode

    /**
     * value is the display text and can differ from the constant name, as with MAC and "macOS".
     */
    enum class OS(val value: String) {
        UNKNOWN("Unknown"),
        WINDOWS("Windows"),
        LINUX("Linux"),
        MAC("macOS")
    }

    /**
     * Название версии приложения
     */
    val appVersionName: String

    /**
     * Код версии
     */
    val appVersionCode: Int

    /**
     * Версия приложения
     */
    val appVersion: String

    /**
     * Билд из IDE
     */
    val buildFromIDE: Boolean

    /**
     * Время и дата старта приложения
     */
    val startTime: DateTime

    /**
     * служебная информация для окна в заголовке
     */
    val infoToTitle: String

    /**
     * cli аргументы
     */
    val rawCliArgs: Array<String>

    /**
     * Директори данных приложения
     */
    val dataDir: String

    /**
     * Общий путь для файлов приложения
     */
    val sharedDirPath: String

    /**
     * путь к папке всех профилей
     */
    val profilesDirPath: String

    /**
     * Профиль пользователя
     */
    var localDirPath: String

    /**
     * Директория логов
     */
    var logsDirPath: String

    /**
     * Рабочая директория
     */
    val workingDir: String

    /**
     * Родительская рабочая директория, на пользователя
     */
    val parentWorkingDir: String

    /**
     * путь до сервиса ДА
     */
    val rdaServicePath: String

    /**
     * Директория загрузок
     */
    var downloadsPath: String

    /**
     * Путь до домашней директории пользователя
     */
    val homeDir: String

    /**
     * Путь до папки для обновлений приложения
     */
    val updateDirPath: String

    /**
     * Корневой путь до папки для хранения данных
     */
    val cacheDirPath: String

    /**
     * Выключает запись в заголовок логов UI
     */
    val noLogUI: Boolean

    /**
     * Выключаем запись в заголовок логов Network
     */
    val noLogNetwork: Boolean

    /**
     * Выключаем запись в заголовок логов WebRTC
     */
    val noLogWebRTC: Boolean

    /**
     * Выключаем запись в заголовок логов БД
     */
    val noLogDB: Boolean

    /**
     * Шифрование файлов логгера
     */
    val logEncryption: Boolean

    /**
     * Уровень логов
     */
    val logLevel: Level

    /**
     * Возможность включения информационной части логов в окно
     */
    val logTitleInfo: Boolean

    /**
     * Возможность включения генерации дамп состояния памяти приложения
     * после oom ошибки
     */
    val createDumpAfterOomError: Boolean

    /**
     * Включить мониторинг CPU
     */
    val enableCpuMonitor: Boolean

    /**
     * Режим отладки: информация в заголовке и уровень логов DEBUG или TRACE
     */
    val isDebug: Boolean
        get() = logTitleInfo &&
                (logLevel == Level.DEBUG || logLevel == Level.TRACE)

    /**
     * Детект операционной системы
     */
    fun detectOS(): OS {
        // Checks run in order and the first match wins. A platform none of them recognises yields
        // UNKNOWN. JNA is queried on every call, and nothing is cached.
        return when {
            Platform.isWindows() -> OS.WINDOWS
            Platform.isMac() -> OS.MAC
            Platform.isLinux() -> OS.LINUX
            else -> OS.UNKNOWN
        }
    }

    /**
     * Неконтролируемый доступ недоступен в сессии Wayland
     */
    fun isUnattendedAccessAvailable(): Boolean {
        // Exact string equality with WAYLAND's text, so any other value, including an empty or
        // differently cased one, counts as available.
        return xdgSessionType != XdgSessionType.WAYLAND.toString()
    }

    /**
     * Значение User-Agent
     */
    val userAgentValue: String
        get() = "Connect V ($os $arch) $appVersion $osDistributive"

    /**
     * Полная информация о системе
     */
    val osFullInfo: String

    /**
     * Дистрибутив ОС
     */
    val osDistributive: String


    /**
     * os.arch
     */
    val arch: String


    /**
     * Имя машины
     */
    val machineName: String


    /**
     * Идентификатор машины
     */
    var machineId: String

    /**
     * Операционная система
     */
    val os: OS


    /**
     * Версия ОС
     */
    val osVersion: String


    /**
     * [XdgCurrentDesktop]
     */
    val xdgCurrentDesktop: XdgCurrentDesktop

    /**
     * wayland, x11
     */
    val xdgSessionType: String

    /**
     * tty3
     */
    val terminalSessionId: String

    /**
     * Сетевое имя машины
     */
    val netName: String


    /**
     * Актуальная версия Агента Удаленного Доступа
     */
    val rdaActualVersion: String

    /**
     * Допустимые версии Агента Удаленного Доступа
     */
    val rdaPermissibleVersions: ArrayList<String>


    /**
     * can enable anon rda
     */
    var availableAnonRda: Boolean

    /**
     * Флаг анонимной RDA
     */
    var enableAnonRDA: Boolean

    /**
     * анонимный RDA токен
     * @see [enableAnonRDA]
     */
    var rdaAccessPassword: String

    /**
     * Версия Рабочего стола с видео сервером коннекта
     */
    val rmsVersion: String

    /**
     * Передача ранее установленного SSLContext в запрос на сервис настроек
     */
    val sslContext: ISSLContext

    /**
     * Проверять сертификат
     */
    val sslCertCheck: Boolean

    /**
     * Проверять сертификат на отзыв
     */
    val sslCertRevCheck: Boolean


    /**
     * Универсальный адрес для подключения
     */
    val routerUrl: String

    /**
     * Хранит COOKIE
     */
    val cookieManager: CookieManager


    /**
     * Шифрование локальной базы
     */
    val enableLocalDbEncryption: Boolean

    /**
     * Проверка апдейтов
     */
    val updatesCheck: Boolean

    /**
     * Количество попыток обновиться
     */
    val tryCount: Int

    /**
     * Юрл до архивов и список обновлний
     */
    val updatesUrl: String

    /**
     * Интервал проверки наличия обновлений
     */
    val updatesInterval: Int


    /**
     * Ширина экранов
     */
    var widthScreens: Int

    /**
     * Высота экранов
     */
    var heightScreens: Int

    /**
     * Поддержка темы
     */
    val themeAvailable: Boolean

    val buildEnableScenicview: Boolean

    val getDownloadMobileLabelWrapWidth: Float

    /**
     * Тип установки
     */
    var appType: AppType

    /**
     * Логин через стандартный браузер
     */
    var useAuthExternalBrowser: Boolean


    /**
     * Установка приложения для всех пользователей или нет
     */
    var isInstallForAllUsers: Boolean

    /**
     * Запуск вместе с ОС
     */
    var withOsStarted: Boolean

    /**
     * Отключены настройки управления компьютерами коллег
     */
    val isColleaguesOptionsDisable: Boolean

    /**
     * Доступно меню "скачать приложение"
     */
    var downloadMobileAppAvailable: Boolean


    var linkForgot: String

    var uriLink: String

    /**
     * Ссылка для скачивания
     */
    val downloadLink: String

    /**
     * Показывать условия использования
     */
    val showTerms: Boolean

    fun initHardwareInfo()

    fun logParsedContext()

    fun logApplicationContext()

    /**
     * Kerberos SPNEGO токен для хоста
     */
    fun getKerberosSpnegoToken(host: String): String?

    /**
     * Очистить параметры автологина и пароля
     */
    fun clearAutoLoginAndPassword()

    /**
     * Существуют ли параметры с сохранением пароля
     */
    fun existCliSavedPasswords(): Boolean

    /**
     * Достать сохраненные параметры для авторизации при использовании CLI.
     */
    fun getCliSavedPasswords(): Map<String, String>

    /**
     * Очистить параметры для автовхода с учетными данными.
     */
    fun removeCliSavedPasswords()

    /**
     * Задает пользователя для отправки логов в Sentry
     * @param id - уникальный ID пользователя
     */
    fun setUserForSentryLog(id: String, fullName: String, email: String, login: String, sessionID: String)

    /**
     * Достать параметры для авторизации при использовании CLI.
     * Параметры для авто-авторизации через CLI.
     *
     * @return пара - <Имя пользователя, Пароль>.
     */
    fun autoLoginParams(): Pair<String, String>

    /**
     * Нужен ли автоматический вход по параметрам CLI
     */
    fun needAutoLogin(): Boolean

    fun existCliProxyParams(): Boolean

    /**
     * Параметры прокси из CLI для использования при подключении к apiGate
     *
     * @return <Host, port, username, password>.
     */
    fun cliProxyParams(): ProxyInfo

     fun enableLogger(logService: ILogService)

    /**
     * The companion holds one mutable value shared by every implementation and caller, not per
     * instance.
     */
    companion object {
        var uriString : String = ""

    }

}
