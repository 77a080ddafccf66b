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
        // Any exception while reading the database or context falls back to the simple file
        // logger, which has no encryption, Sentry or bug reports.
        return try {
            // With no signed-in user the empty id is used. Missing settings for that id turn
            // logging and bug reports on.
            val agentId = dbService.sharedDatabase.authDataQueries.currentUserId
                .executeAsOneOrNull() ?: ""
            // The log file is named after the start time as yyyy-MM-dd HH-mm-ss plus ".log", using
            // hyphens in the time. Sentry stays off for IDE builds and in Corp mode.
            LogService(
                settings = LoggerSettings(
                    allowLogging = dbService.sharedDatabase.prefsUserDataQueries.getEnableLoggingState(agentId)
                        .executeAsOneOrNull() ?: true,
                    allowBugReport = dbService.sharedDatabase.prefsUserDataQueries.getBugReportSendingState(agentId)
                        .executeAsOneOrNull() ?: true,
                    isEncryptLogsFiles = context.getLogEncryption(),
                    logsFilePath = context.getLogsDirPath() + CommonConstants.PATH_SEPARATOR + context.getStartTime()
                        .toString("yyyy-MM-dd HH-mm-ss") + ".log",
                    logsDirPath = context.getLogsDirPath(),
                    logLevel = context.getLogLevel(),
                    noUIMode = context.getNoLogUI(),
                    noDBMode = context.getNoLogDB(),
                    noNetworkMode = context.getNoLogNetwork(),
                    noWebRTCMode = context.getNoLogWebRTC(),
                    sentryOptions = SentryOptions(
                        dsn = "https://SENTRY_PUBLIC_KEY@sentry.example/3",
                        releaseVersion = context.getAppVersion(),
                        releaseName = "${context.getAppVersionName()}",
                        environment = "${context.getMode().name}",
                        debug = context.getBuildFromIDE(),
                        false,
                        tracesSampleRate = context.getMode().let {
                            // Trace sampling by mode: none in Corp, a quarter in Work, every trace
                            // otherwise.
                            when (it) {
                                Mode.Corp -> 0.0
                                Mode.Work -> 0.25
                                else -> 1.0
                            }
                        },
                        tag = context.getOsFullInfo()
                    ),
                    isSentryAllow = !context.getBuildFromIDE() && context.getMode() != Mode.Corp
                ),
                logFilesCallback = { logService ->
                    context.enableLogger(logService)
                    dbService.enableLogger(logService)
                },
            )
        } catch (e: Exception) {
            provideSimpleLogService(context)
        }
    }

    /**
     * Also provided directly as ISimpleLogService, besides serving as the fallback above.
     */
    @Provides
    @UtilsScope
    fun provideSimpleLogService(
        context: IApplicationContext
    ): ISimpleLogService {
        // If the logs directory cannot be resolved, a crash folder under the per-user data
        // directory is used.
        val logPath = try {
            context.getLogsDirPath()
        } catch (e: Exception) {
            (AppDirsFactory.getInstance().getUserDataDir(
                "1C-Connect", "", "Fenteno LLC"
            ) + "crash" + CommonConstants.PATH_SEPARATOR)
        }
        // Everything is logged at Level.ALL. The callback does nothing, so neither the context nor
        // the database receives this logger.
        return LogService(
            settings = LoggerSettings(
                allowLogging = true,
                allowBugReport = false,
                isEncryptLogsFiles = false,
                logsFilePath = logPath + CommonConstants.PATH_SEPARATOR + context.getStartTime()
                    .toString("yyyy-MM-dd HH-mm-ss") + ".log",
                logsDirPath = logPath,
                logLevel = Level.ALL,
                noUIMode = false,
                isSentryAllow = false,
                noDBMode = false,
                noNetworkMode = false,
                noWebRTCMode = false,
                sentryOptions = null
            ),
            logFilesCallback = {}
        )
    }

}
