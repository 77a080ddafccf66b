/*
 * Routes the application's logging through log4j. init connects java.util.logging to SLF4J, adds a
 * console appender, and wraps System.err so String prints are also logged by a dedicated
 * "System.err" logger. It then mutes noisy third-party loggers, builds a Sentry hub, computes a
 * per-start log file path and prunes old log files. The public trace/debug/info/warning/error
 * helpers write through the SLF4J facade; error, and warning on request, also go to Sentry through
 * toSentry. setEnabled adds rolling file appenders lazily and reads the lateinit logFilePath, so
 * init must run first.
 */
package com.fenteno.desktop.base.utils

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.logger.EncryptRollingFileAppender
import io.sentry.Hub
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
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

object LogUtils {
    private val log4jLogger = Logger.getRootLogger()
    /**
     * Root java.util.logging logger; init raises it to FINEST so JUL records are not filtered
     * before the bridge, leaving the log4j levels to decide what is kept.
     */
    private val julLogger = java.util.logging.Logger.getLogger("")
    /**
     * The public helpers write through this SLF4J logger, not through log4jLogger directly.
     */
    private val logFacade = LoggerFactory.getLogger("ROOT")

    private var context: IApplicationContext? = null

    const val PATTERN = "%d %r [%c - %t] %p %x - %m%n"
    const val PATTERN_STD_ERR = "[%c - %t] %p - %m%n"

    /**
     * Starts false, so nothing reaches Sentry until setAllowBugReportSendingState(true) is called.
     */
    private var allowBugReportSendingState = false

    /**
     * Only the String overloads of print and println are overridden. Their text goes to the
     * original stream and is also logged at ERROR by sysErrLogger. That logger's ConsoleAppender
     * targets System.out by log4j default, so the copy does not loop back into System.err.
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
     * Order matters: context is stored before initLogger and initSentry read it, and logFilePath
     * is set before setEnabled may build file appenders from it. manageLogFiles runs last, so its
     * info and error calls find logging already configured.
     */
    fun init(context: IApplicationContext, isEnabled: Boolean) {
        SLF4JBridgeHandler.install()
        LogUtils.context = context

        julLogger.setLevel(java.util.logging.Level.FINEST)
        // Drops the root's first JUL handler; with default JVM configuration that is the console
        // handler, so JUL records stop printing directly and go only through the bridge.
        julLogger.removeHandler(julLogger.handlers[0])

        log4jLogger.addAppender(ConsoleAppender(PatternLayout(PATTERN)))

        val realPrintStream = System.err
        System.setErr(createProxyStdErrLogging(realPrintStream))

        initLogger()
        initSentry()

        // Chooses between the encrypting and the plain rolling appender in getAppender.
        encryptionEnabled = context.logEncryption
        // The timestamped name uses the same format that manageLogFiles matches and parses, so
        // files from earlier starts are counted when pruning.
        logFilePath = context.logsDirPath +
                Constants.PATH_SEPARATOR +
                context.startTime.toString("yyyy-MM-dd HH-mm-ss") +
                ".log"

        // On Windows every backslash in the path is doubled.
        if(context.os == IApplicationContext.OS.WINDOWS) logFilePath = logFilePath.replace("\\","\\\\")

        logLevel = context.logLevel

        setEnabled(isEnabled)

        manageLogFiles(context.logsDirPath)
    }

    private fun createFileAppender() {
        // The root appender's name marks creation, so repeated setEnabled(true) calls add no
        // duplicate appenders to either logger.
        if(log4jLogger.getAppender("FileAppender") == null){
            log4jLogger.addAppender(getAppender(PATTERN))
            sysErrLogger.addAppender(getAppender(PATTERN_STD_ERR))
        }
    }

    private lateinit var logFilePath: String

    private var encryptionEnabled = true

    /**
     * Both the root logger and sysErrLogger get one of these, writing to the same logFilePath with
     * different layouts.
     */
    private fun getAppender(pattern: String): RollingFileAppender {
        val appender = if (encryptionEnabled) {
            EncryptRollingFileAppender(
                PatternLayout(pattern),
                logFilePath
            )
        } else {
            RollingFileAppender(
                PatternLayout(pattern),
                logFilePath
            )
        }
        appender.name = "FileAppender"
        // Rolled volumes are named after the base file with a numeric suffix, up to .100.
        appender.maxBackupIndex = 100
        return appender
    }

    /**
     * Keeps the newest maxFiles timestamped logs. Example: with 18 matching files, sorting by the
     * time parsed from the name gives take(18 - 15), so the 3 oldest are deleted. Each deleted
     * log's numbered volumes are removed first.
     */
    private fun manageLogFiles(directoryPath: String, maxFiles: Int = 15) {
        // Открываем директорию
        val logDirectory = File(directoryPath)
        if (!logDirectory.exists() || !logDirectory.isDirectory) {
            error(this::class.java.simpleName, "Directory $directoryPath does not exist or is not a directory.")
            return
        }

        // Получаем список файлов, соответствующих формату даты и времени "yyyy-MM-dd HH-mm-ss.log"
        val logFiles = logDirectory.listFiles { _, name ->
            name.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}-\\d{2}-\\d{2}\\.log"))
        }?.toList() ?: return

        // Проверяем, сколько файлов находится всего в директории
        if (logFiles.size <= maxFiles) return  // Если файлов не больше maxFiles, ничего не делаем

        // Парсим дату из имени файла и сортируем файлы по дате
        val sortedFiles = logFiles.sortedBy { file ->
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH-mm-ss")
            val dateString = file.name.removeSuffix(".log")
            dateFormat.parse(dateString) ?: Date(0)
        }

        // Вычисляем, сколько старых файлов нужно удалить
        val filesToDelete = sortedFiles.take(sortedFiles.size - maxFiles)

        // Удаляем старые файлы и связанные с ними файлы с расширением ".1", ".2" и т.д.
        filesToDelete.forEach { file ->

            logDirectory.listFiles { _,name -> "${file.name}\\.(\\d+)$".toRegex().matches(name) }?.forEach {
                // Volume files are those named "<log name>.<digits>", the suffixes produced by the
                // rolling appender.
                if (it.delete()) {
                    info(this::class.java.simpleName, "Volume log deleted: ${it.name}")
                } else {
                    this.error(this::class.java.simpleName, "Failed to delete volume log: ${it.name}")
                }
            }

            if (file.delete()) {
                info(this::class.java.simpleName, "Deleted old log file: ${file.name}")

            } else {
               this.error(this::class.java.simpleName, "Failed to delete old log file: ${file.name}")
            }
        }
    }

    private var logLevel: Level = Level.DEBUG
    /**
     * Does nothing before init sets context. Unless the configured level is ALL, it sets a fixed
     * set of noisy library loggers to OFF. The noLogUI, noLogDB, noLogNetwork and noLogWebRTC
     * flags each mute one more group.
     */
    private fun initLogger() {
        context?.let { ctrl ->
            if(ctrl.logLevel != Level.ALL) {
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

                if(ctrl.noLogUI){
                    getLogger("javafx").level = Level.OFF
                    getLogger("javafx.accessibility").level = Level.OFF
                    getLogger("javafx.css").level = Level.OFF
                    getLogger("javafx.scene.focus").level = Level.OFF
                    getLogger("javafx.scene.input").level = Level.OFF
                    getLogger("javafx.scene.layout").level = Level.OFF
                }

                if(ctrl.noLogDB){
                    getLogger("oracle.jdbc").level = Level.OFF
                }

                if(ctrl.noLogNetwork){
                    getLogger("com.fenteno.desktop.Network").level = Level.OFF
                    getLogger("org.jivesoftware.smackx").level = Level.OFF
                    getLogger("org.jivesoftware.smack").level = Level.OFF
                    getLogger("javax.security.sasl").level = Level.OFF
                }

                if(ctrl.noLogWebRTC){
                    getLogger("WebRTC.Native").level = Level.OFF
                }
            }
            info(this::class.java.simpleName, "Logger init finish, level - ${ctrl.logLevel}")
        }
    }

    /**
     * true applies the level read from context and ensures file appenders exist. false sets OFF,
     * which silences every logger that inherits its level from the root, sysErrLogger included.
     * Loggers given their own level in initLogger keep it.
     */
    fun setEnabled(value: Boolean) {
        val level = if (value) {
            createFileAppender()
            logLevel
        } else {
            Level.OFF
        }
        log4jLogger.level = level
    }

    private fun getLogger(name: String): Logger {
        return log4jLogger.loggerRepository.getLogger(name)
    }

    fun trace(tag: String, message: String) {
        logFacade.trace("[$tag] > $message")
    }

    /**
     * Logs at ERROR through SLF4J, unlike the message overload, and never reaches Sentry.
     */
    fun trace(tag: String, throwable: Throwable) {
        logFacade.error("[$tag]", throwable)
    }

    /**
     * Error logging
     */
    fun error(tag: String, message: String) {
        logFacade.error("[$tag] > $message")
        toSentry(SentryLevel.ERROR, tag, message)
    }

    /**
     * Error logging
     */
    fun error(tag: String, throwable: Throwable) {
        logFacade.error("[$tag]", throwable)
        // Falls back to "Undefined error" when the throwable has no message.
        toSentry(SentryLevel.ERROR, tag, throwable.message ?: "Undefined error", throwable)
    }

    /**
     * Warning logging
     */
    fun warning(tag: String, message: String, throwable: Throwable? = null, sendToSentry: Boolean = false) {
        logFacade.warn("[$tag] > $message")

        // Warnings reach Sentry only on request, and are then sent at ERROR level with the
        // throwable attached if given.
        if(sendToSentry)
            toSentry(SentryLevel.ERROR, tag, message, throwable)
    }

    /**
     * Info logging
     */
    fun info(tag: String, message: String?) {
        logFacade.info("[$tag] > $message")
    }

    /**
     * Debug logging
     */
    fun debug(tag: String, message: String) {
        logFacade.debug("[$tag] > $message")
    }

    fun debug(tag: String, throwable: Throwable) {
        logFacade.debug("[$tag]", throwable)
    }

    private var sentry: Hub? = null

    /**
     * Does nothing while sentry is null, that is before init. fullName is stored as the Sentry
     * username, and login goes into a tag.
     */
    fun setSentryUser(userId: String, fullName: String, userEmail: String, login: String, sessionID: String) {
        sentry?.setUser(User().apply {
            id = userId
            username = fullName
            email = userEmail
        })

        sentry?.setTag("session.id", sessionID)

        sentry?.setTag("user.login", login)
    }

    /**
     * Runs only when context is set. The automatic uncaught-exception handler is disabled, so
     * Sentry only receives what toSentry captures.
     */
    private fun initSentry() {
        context?.let {

            val options = SentryOptions().apply {
                this.dsn = "https://PUBLIC_KEY@sentry.example/PROJECT_ID"
                dist = it.appVersionCode.toString()
                release = it.appVersionName
                environment = it.mode.name
                isDebug = it.buildFromIDE
                this.isEnableUncaughtExceptionHandler = false
                // Fraction of events kept: Corp sends none, Work keeps a quarter, and every other
                // mode keeps all.
                sampleRate = when (context?.mode) {
                    Mode.Corp -> 0.0
                    Mode.Work -> 0.25
                    else -> 1.0
                }
            }

            sentry = Hub(options)

            sentry?.setTag("flavor", it.appVersion)
            sentry?.setTag("OS version", it.osFullInfo)
        }
    }

    fun setAllowBugReportSendingState(value: Boolean) {
        allowBugReportSendingState = value
    }

    /**
     * Three gates must pass: bug-report consent granted, not an IDE build, and not Corp mode.
     */
    private fun toSentry(level: SentryLevel, tag: String, message: String, throwable: Throwable? = null) {
        if(allowBugReportSendingState == false) return

        if(context?.buildFromIDE == true) return

        if(context?.mode == Mode.Corp) return

        // The throwable may be null, which yields a message-only event.
        val event = SentryEvent(throwable)
        event.setTag("tag", tag)
        event.level = level

        val m = Message()
        m.message = message

        event.message = m

        sentry?.captureEvent(event)
    }

    /**
     * Declared after the fields above; Kotlin runs object initializers and init blocks in source
     * order, so the init block below sees this logger already created.
     */
    internal val sysErrLogger: Logger = Logger.getLogger("System.err")

    init {
        sysErrLogger.addAppender(ConsoleAppender(PatternLayout(PATTERN_STD_ERR)))
        // Keeps System.err text away from the root's appenders; file output for it comes from its
        // own appender added in createFileAppender.
        sysErrLogger.additivity = false
    }
}
