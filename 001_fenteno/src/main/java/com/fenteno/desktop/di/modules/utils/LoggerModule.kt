/*
 * Dagger module that provides the logger. provideLogService builds LoggerSettings from per-user
 * database preferences and from the application context, including Sentry options. It also gives
 * the logger a callback that attaches it to the context and to the database service. If any step
 * throws, it falls back to provideSimpleLogService, which needs only the context and logs to a
 * local file.
 */
package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.di.scopes.UtilsScope
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.logger.ISimpleLogService
import com.fenteno.desktop.logger.LogService
import com.fenteno.desktop.logger.utils.LoggerSettings
import com.fenteno.desktop.logger.utils.SentryOptions
import dagger.Module
import dagger.Provides
import net.harawata.appdirs.AppDirsFactory
import org.apache.log4j.Level

@Module
class LoggerModule {

    @Provides
    @UtilsScope
    fun provideLogService(
        context: IApplicationContext,
        dbService: DatabaseService,
    ): ILogService {
        // The try covers every database and context read below, so a failure anywhere yields the
        // simple logger instead of a failed injection.
        return try {
            // With no signed-in user the empty string is the key. Missing preferences leave
            // logging and bug-report sending enabled.
            val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId()
                .executeAsOneOrNull() ?: ""
            // The log file is named from the start time in the pattern yyyy-MM-dd HH-mm-ss, plus
            // .log. Sentry sending is off for IDE builds and in Corp mode.
            LogService(
                loggerSettings = LoggerSettings(
                    isEnable = dbService.sharedDatabase.prefsUserDataQueries.getEnableLoggingState(agentId)
                        .executeAsOneOrNull() ?: true,
                    allowBugReportSendingState = dbService.sharedDatabase.prefsUserDataQueries.getBugReportSendingState(agentId)
                        .executeAsOneOrNull() ?: true,
                    logEncryption = context.logEncryption,
                    logFilePath = context.logsDirPath + CommonConstants.PATH_SEPARATOR + context.startTime
                        .toString("yyyy-MM-dd HH-mm-ss") + ".log",
                    logsDirPath = context.logsDirPath,
                    logLevel = context.logLevel,
                    noLogUI = context.noLogUI,
                    noLogDB = context.noLogDB,
                    noLogNetwork = context.noLogNetwork,
                    noLogWebRTC = context.noLogWebRTC,
                    sentryOptions = SentryOptions(
                        dsn = "https://SENTRY_PUBLIC_KEY@sentry.example/3",
                        dist = context.appVersion,
                        release = "${context.appVersionName}",
                        environment = "${context.mode.name}",
                        isDebug = context.buildFromIDE,
                        false,
                        sampleRate = context.mode.let {
                            // Sample rate by mode: Corp 0.0, Work 0.25, any other mode 1.0.
                            when (it) {
                                Mode.Corp -> 0.0
                                Mode.Work -> 0.25
                                else -> 1.0
                            }
                        },
                        osFullInfo = context.osFullInfo
                    ),
                    sendToSentry = !context.buildFromIDE && context.mode != Mode.Corp
                ),
                enableLogger = { logService ->
                    context.enableLogger(logService)
                    dbService.enableLogger(logService)
                },
            )
        } catch (e: Exception) {
            // This direct call builds a separate instance from the one Dagger supplies for
            // ISimpleLogService, and returns it as the ILogService.
            provideSimpleLogService(context)
        }
    }

    @Provides
    @UtilsScope
    fun provideSimpleLogService(
        context: IApplicationContext
    ): ISimpleLogService {
        // If reading logsDirPath throws, the logs go to a crash folder under the per-user data
        // directory that AppDirs resolves for the OS.
        val logPath = try {
            context.logsDirPath
        } catch (e: Exception) {
            (AppDirsFactory.getInstance().getUserDataDir(
                "1C-Connect", "", "Fenteno LLC"
            ) + CommonConstants.PATH_SEPARATOR + "crash" + CommonConstants.PATH_SEPARATOR)
        }
        // The settings here are fixed: Level.ALL, no encryption, no category muted, no Sentry, and
        // enableLogger does nothing, so this logger depends on neither the database nor a user.
        return LogService(
            loggerSettings = LoggerSettings(
                isEnable = true,
                allowBugReportSendingState = false,
                logEncryption = false,
                logFilePath = logPath + CommonConstants.PATH_SEPARATOR + context.startTime
                    .toString("yyyy-MM-dd HH-mm-ss") + ".log",
                logsDirPath = logPath,
                logLevel = Level.ALL,
                noLogUI = false,
                sendToSentry = false,
                noLogDB = false,
                noLogNetwork = false,
                noLogWebRTC = false,
                sentryOptions = null
            ),
            enableLogger = {}
        )
    }

}
