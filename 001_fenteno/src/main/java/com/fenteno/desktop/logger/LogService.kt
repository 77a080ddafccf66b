package com.fenteno.desktop.logger

import com.fenteno.desktop.logger.utils.LoggerSettings
import com.fenteno.desktop.logger.utils.SentryOptions
import io.sentry.Hub
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import io.sentry.protocol.User
import java.io.File
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.Date
import org.apache.log4j.ConsoleAppender
import org.apache.log4j.Level
import org.apache.log4j.Logger
import org.apache.log4j.PatternLayout
import org.apache.log4j.RollingFileAppender
import org.slf4j.LoggerFactory
import org.slf4j.bridge.SLF4JBridgeHandler

/**
 * Сервис логирования с поддержкой Log4j, Sentry и ротации файлов.
 *
 * Перенаправляет stderr в лог, позволяет включать и отключать логирование
 * и при необходимости шифрует файлы логов.
 */
class LogService(
    private val loggerSettings: LoggerSettings,
    enableLogger: (ILogService) -> Unit
) : ISimpleLogService {
    /**
     * Log4j layout patterns: date, milliseconds since start, logger, thread, level, nested
     * context, message and newline. The stderr pattern omits timing and context.
     */
    companion object {
        const val PATTERN = "%d %r [%c - %t] %p %x - %m%n"
        const val PATTERN_STD_ERR = "[%c - %t] %p - %m%n"
    }

    private val log4jLogger = Logger.getRootLogger()
    private val julLogger = java.util.logging.Logger.getLogger("")
    private val logFacade = LoggerFactory.getLogger("ROOT")

    /**
     * Starts from the settings but can be changed at runtime through
     * setAllowBugReportSendingState, which toSentry checks on every call.
     */
    private var allowBugReportSendingState = loggerSettings.allowBugReportSendingState

    private var sentry: Hub? = null
    private var logLevel: Level = loggerSettings.logLevel
    private val logFilePath: String = loggerSettings.logFilePath
    private val encryptionEnabled: Boolean = loggerSettings.logEncryption

    /**
     * Only print(String) and println(String) copy text into sysErrLogger. Every line still reaches
     * the real stderr first.
     */
    private fun createProxyStdErrLogging(realPrintStream: PrintStream): PrintStream {
        return object : PrintStream(realPrintStream) {
            override fun print(string: String) {
                realPrintStream.print(string)
                sysErrLogger.error(string)
            }

            override fun println(string: String) {
                realPrintStream.println(string)
                sysErrLogger.error(string)
            }
        }
    }

    /**
     * This must stay declared above init. Properties initialise in order, and the stderr proxy
     * installed in init calls this logger.
     */
    private val sysErrLogger: Logger = Logger.getLogger("System.err").apply {
        addAppender(ConsoleAppender(PatternLayout(PATTERN_STD_ERR)))
        // Keeps stderr lines out of the root logger's appenders, so each is written once: to the
        // console with the shorter stderr pattern, and to the shared file appender.
        additivity = false
    }

    init {
        SLF4JBridgeHandler.install()
        // JUL lets every record through so that log4j levels alone decide what is kept.
        julLogger.level = java.util.logging.Level.FINEST
        // Drops the first root JUL handler so that bridged records are not also printed by JUL
        // itself. This throws if the root logger has no handlers.
        julLogger.removeHandler(julLogger.handlers[0])
        log4jLogger.addAppender(ConsoleAppender(PatternLayout(PATTERN)))

        val realStdError = System.err
        System.setErr(createProxyStdErrLogging(realStdError))

        // The order matters. Sentry must exist before setEnabled and manageLogFiles log, and the
        // file appender must exist before manageLogFiles logs, or its messages miss the file.
        initLogger()
        initSentry()

        setEnabled(loggerSettings.isEnable)
        manageLogFiles(loggerSettings.logsDirPath)

        // The callback receives the service only after it is fully configured.
        enableLogger(this)
    }

    /**
     * Создает файловый appender с ротацией по количеству бэкапов.
     * При включенном шифровании использует EncryptRollingFileAppender.
     */
    private fun createFileAppender() {
        // The name check makes repeated setEnabled(true) calls add no duplicate appenders. The
        // stderr logger shares the same appender, so the file rolls over in one place.
        if (log4jLogger.getAppender("FileAppender") == null) {
            val appender = getAppender(PATTERN)
            log4jLogger.addAppender(appender)
            sysErrLogger.addAppender(appender)
        }
    }

    /**
     * Конфигурирует file appender для логов.
     *
     * @param pattern паттерн форматирования записей
     * @return настроенный rolling file appender
     */
    private fun getAppender(pattern: String): RollingFileAppender {
        // encryptionEnabled is a val, so the appender type is fixed for the life of the service.
        val appender = if (encryptionEnabled) {
            EncryptRollingFileAppender(PatternLayout(pattern), logFilePath)
        } else {
            RollingFileAppender(PatternLayout(pattern), logFilePath)
        }
        appender.apply {
            name = "FileAppender"
            // Up to 100 numbered backups (".1" to ".100") are kept beside the current file.
            maxBackupIndex = 100
        }
        return appender
    }

    /**
     * Управляет ротацией файлов логов.
     * Удаляет старые файлы, когда их количество превышает лимит.
     *
     * @param directoryPath путь к директории с логами
     * @param maxFiles максимальное количество файлов (по умолчанию 15)
     */
    private fun manageLogFiles(directoryPath: String, maxFiles: Int = 15) {
        val logDirectory = File(directoryPath)

        // A missing directory is reported as an error, which can also go to Sentry, and no cleanup
        // is done.
        if (!logDirectory.exists() || !logDirectory.isDirectory) {
            error(
                tag = "logService", message = "Directory $directoryPath does not exist or is not a directory."
            )
            return
        }

        // Only files named "yyyy-MM-dd HH-mm-ss.log" count toward the limit.
        val logFiles = logDirectory.listFiles { _, name ->
            name.matches(Regex("""\d{4}-\d{2}-\d{2} \d{2}-\d{2}-\d{2}\.log"""))
        }?.toList() ?: emptyList()

        if (logFiles.size > maxFiles) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH-mm-ss")

            val sortedFiles = logFiles.sortedBy { file ->
                val dateString = file.name.removeSuffix(".log")
                dateFormat.parse(dateString) ?: Date(0)
            }

            // Files are sorted oldest first. With 18 matching files and maxFiles 15, the 3 oldest
            // are deleted together with their numbered backups.
            val filesToDelete = sortedFiles.take(sortedFiles.size - maxFiles)

            filesToDelete.forEach { file: File ->
                logDirectory.listFiles { _, entry ->
                    entry.matches(Regex("${file.name}\\.(\\d+)$"))
                }?.forEach {
                    if (it.delete()) {
                        info(tag = "logService", message = "Volume log deleted: ${it.name}")
                    } else {
                        error(tag = "logService", message = "Failed to delete volume log: ${it.name}")
                    }
                }

                if (file.delete()) {
                    info(tag = "logService", message = "Deleted old log file: ${file.name}")
                } else {
                    error(tag = "logService", message = "Failed to delete old log file: ${file.name}")
                }
            }
        }
    }

    /**
     * Инициализирует логирование согласно настройкам.
     * Отключает ненужные логгеры в зависимости от конфигурации.
     */
    private fun initLogger() {
        // At level ALL no logger is silenced, not even the per-area ones below.
        if (logLevel != Level.ALL) {
            getLogger("fmj").level = Level.OFF
            getLogger("jdk.event.security").level = Level.OFF
            getLogger("okhttp3.internal.concurrent").level = Level.OFF
            getLogger("okhttp3.internal.http2.Http2").level = Level.OFF
            getLogger("sun.awt.X11").level = Level.OFF
            getLogger("sun.awt.windows").level = Level.OFF
            getLogger("sun.awt.multiscreen").level = Level.OFF
            getLogger("com.sun.jna").level = Level.OFF
            getLogger("net.harawata.appdirs").level = Level.OFF
            getLogger("oshi.util").level = Level.OFF
            getLogger("oshi.software.os").level = Level.OFF

            getLogger("com.sun.webkit.WebPage").level = Level.OFF
            getLogger("com.sun.webkit.WCWidget").level = Level.OFF
            getLogger("jdk.internal.httpclient.debug").level = Level.OFF
            getLogger("com.sun.javafx.webkit.prism.WCGraphicsPrismContext").level = Level.OFF
            getLogger("com.sun.javafx.sg.prism.web.NGWebView").level = Level.OFF
            getLogger("com.sun.javafx.webkit.prism.WCPathImpl").level = Level.OFF

            // The per-area switches take effect only when the level is not ALL.
            if (loggerSettings.noLogUI) {
                getLogger("javafx").level = Level.OFF
                getLogger("javafx.accessibility").level = Level.OFF
                getLogger("javafx.css").level = Level.OFF
                getLogger("javafx.scene.focus").level = Level.OFF
                getLogger("javafx.scene.input").level = Level.OFF
                getLogger("javafx.scene.layout").level = Level.OFF
            }
            if (loggerSettings.noLogDB) {
                getLogger("oracle.jdbc").level = Level.OFF
            }
            if (loggerSettings.noLogNetwork) {
                getLogger("com.fenteno.desktop.Network").level = Level.OFF
                getLogger("org.jivesoftware.smackx").level = Level.OFF
                getLogger("org.jivesoftware.smack").level = Level.OFF
                getLogger("javax.security.sasl").level = Level.OFF
            }
            if (loggerSettings.noLogWebRTC) {
                getLogger("WebRTC.Native").level = Level.OFF
            }
        }

        // This reports the configured level even if setEnabled later turns logging off.
        info(tag = "logService", message = "Logger init finish, level - ${loggerSettings.logLevel}")
    }

    /**
     * Включает или выключает логирование.
     * При включении создает файловый appender, при отключении устанавливает OFF уровень.
     *
     * @param value true для включения, false для выключения
     */
    override fun setEnabled(value: Boolean) {
        // Disabling only sets the root level to OFF. An existing file appender stays attached.
        log4jLogger.level = if (value) {
            createFileAppender()
            logLevel
        } else {
            Level.OFF
        }
    }

    /**
     * Получает логгер по имени из репозитория.
     *
     * @param name имя логгера
     * @return логгер с указанным именем
     */
    private fun getLogger(name: String) = log4jLogger.loggerRepository.getLogger(name)

    @Suppress("ImplicitNullableNothingType")
    override fun trace(tag: String, message: String) {
        logFacade.trace("[$tag] > $message")
    }

    @Suppress("ImplicitNullableNothingType")
    override fun trace(tag: String, throwable: Throwable) {
        // This is logged at error level, not trace, so the stack trace is kept at any level except
        // OFF.
        logFacade.error("[$tag]", throwable)
    }

    /**
     * Логирует сообщение об ошибке и отправляет в Sentry.
     *
     * @param message текст сообщения
     */
    @Suppress("ImplicitNullableNothingType")
    override fun error(tag: String, message: String) {
        logFacade.error("[$tag] > $message")
        toSentry(SentryLevel.ERROR, tag, message)
    }

    /**
     * Логирует исключение и отправляет в Sentry.
     *
     * @param throwable исключение для логирования
     */
    @Suppress("ImplicitNullableNothingType")
    override fun error(tag: String, throwable: Throwable) {
        logFacade.error("[$tag]", throwable)
        // Sentry gets "Undefined error" as the message when the throwable has none.
        toSentry(SentryLevel.ERROR, tag, throwable.message ?: "Undefined error", throwable)
    }

    /**
     * Логирует предупреждение и опционально отправляет в Sentry.
     *
     * @param message текст сообщения
     * @param throwable опциональное исключение
     * @param sendToSentry флаг отправки в Sentry
     */
    @Suppress("ImplicitNullableNothingType")
    override fun warning(tag: String, message: String, throwable: Throwable?, sendToSentry: Boolean) {
        // The throwable is not written to the log. It only travels to Sentry, and only when
        // sendToSentry is true.
        logFacade.warn("[$tag] > $message")

        if (sendToSentry) {
            // Warnings are reported to Sentry with ERROR severity.
            toSentry(SentryLevel.ERROR, tag, message, throwable)
        }
    }

    @Suppress("ImplicitNullableNothingType")
    override fun info(tag: String, message: String?) {
        // A null message is written as the text "null".
        logFacade.info("[$tag] > $message")
    }

    @Suppress("ImplicitNullableNothingType")
    override fun debug(tag: String, message: String) {
        logFacade.debug("[$tag] > $message")
    }

    @Suppress("ImplicitNullableNothingType")
    override fun debug(tag: String, throwable: Throwable) {
        logFacade.debug("[$tag]", throwable)
    }

    override fun setSentryUser(userId: String, fullName: String, userEmail: String, login: String, sessionID: String) {
        // This does nothing when Sentry was not configured. fullName is stored as the Sentry
        // username.
        sentry?.setUser(User().apply {
            this.id = userId
            this.username = fullName
            this.email = userEmail
        })

        sentry?.setTag(SentryFields.SESSION_ID, sessionID)
        sentry?.setTag(SentryFields.USER_LOGIN, login)
    }

    /**
     * Инициализирует Sentry с настройками из LoggerSettings.
     */
    private fun initSentry() {
        // Without sentryOptions no Hub is created, and every Sentry call becomes a no-op.
        loggerSettings.sentryOptions?.also { sentryOptions ->
            val options = io.sentry.SentryOptions().apply {
                dsn = sentryOptions.dsn
                release = sentryOptions.release
                environment = sentryOptions.environment
                dist = sentryOptions.dist
                isDebug = sentryOptions.isDebug
                isEnableUncaughtExceptionHandler = sentryOptions.isEnableUncaughtExceptionHandler
                sampleRate = sentryOptions.sampleRate
            }
            sentry = Hub(options)
            sentry?.setTag(SentryFields.APP_FLAVOR, sentryOptions.dist)
            sentry?.setTag("OS version", sentryOptions.osFullInfo)
        }
    }

    override fun setAllowBugReportSendingState(value: Boolean) {
        this.allowBugReportSendingState = value
    }

    /**
     * Отправляет событие в Sentry.
     *
     * @param level уровень серьезности
     * @param message текст сообщения
     * @param throwable опциональное исключение
     */
    private fun toSentry(level: SentryLevel, tag: String, message: String, throwable: Throwable? = null) {
        // An event is sent only when both the runtime permission and the settings flag allow it.
        if (!allowBugReportSendingState || !loggerSettings.sendToSentry) return

        val eventConfigured = SentryEvent(throwable).apply {
            setTag(SentryFields.TAG, tag)
            this.level = level
        }

        val messageConfigured = Message().apply {
            this.message = message
        }

        eventConfigured.message = messageConfigured

        sentry?.captureEvent(eventConfigured)
    }
}
