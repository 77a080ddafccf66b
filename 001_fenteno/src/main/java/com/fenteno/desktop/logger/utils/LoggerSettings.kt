package com.fenteno.desktop.logger.utils

import org.apache.log4j.Level

/**
 * @param isEnable Включено ли логирование
 * @param allowBugReportSendingState Разрешить автоматически присылать отчёт о ошибке
 * @param logEncryption Жёлательно ли шифровать логи
 * @param logFilePath Путь до файла логов
 * @param logsDirPath Путь до папки логов
 * @param logLevel Уровень логирования
 * @param noLogUI Отключить логи пакета UI
 * @param noLogDB Отключить логи пакета DB
 * @param noLogWebRTC Отключить логи пакета WebRTC
 * @param noLogNetwork Отключить логи пакета network
 */
data class LoggerSettings(
    val isEnable: Boolean,
    val allowBugReportSendingState: Boolean,
    val logEncryption: Boolean,
    val logFilePath: String,
    val logsDirPath: String,

    val logLevel: Level,
    val noLogUI: Boolean,
    val noLogDB: Boolean,
    val noLogNetwork: Boolean,
    val noLogWebRTC: Boolean,

    val sentryOptions: SentryOptions?,
    val sendToSentry: Boolean,
)
