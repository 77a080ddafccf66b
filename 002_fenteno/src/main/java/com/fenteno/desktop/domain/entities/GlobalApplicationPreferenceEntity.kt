/*
 * Copies the global preferences record into read-only fields. These cover language, proxy,
 * startup, file saving, server URL, code-connection password and per-chat-type auto-download
 * switches.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.shared.prefs.PrefsGlobalData
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType

class GlobalApplicationPreferenceEntity(dataModel: PrefsGlobalData) {
    val languages: String = dataModel.language

    /**
     * The stored proxy type value is mapped to the PrefsProxyConnectionType enum.
     */
    val connectionProxyConnectionType = PrefsProxyConnectionType.getInstanceByValue(dataModel.proxyConnectionType)

    val connectionProxyHost: String = dataModel.proxyHost

    val connectionProxyPort: Int = dataModel.proxyPort

    val connectionProxyLogin: String = dataModel.proxyLogin

    val connectionProxyPass: String = dataModel.proxyPass

    val startWithOs: Boolean = dataModel.startWithOs

    val startMinimized: Boolean = dataModel.startMinimized

    val fileSavingMode: Int = dataModel.fileSavingMode

    /*
        region Пути для сохранения файлов
    */
    val pathToSaveFile: String = dataModel.pathToSaveFile

    /*
        region Настройки сервера
    */

    val apiUrl: String = dataModel.apiUrl

    /**
     * Tells whether a connection by code needs a password; the password itself is the next field.
     */
    val connectionRDAByCodeWithPassword: Boolean = dataModel.connectionRDAByCodeWithPassword

    val rdaByCodeConnectionPassword: String = dataModel.rdaByCodeConnectionPassword

    /**
     * When passed to FileTransferEntity, this is read as megabytes, with 0 meaning unlimited.
     */
    val autoDownloadFileSize: Int = dataModel.autoDownloadFileSize

    /**
     * Each of these four flags covers one kind of chat.
     */
    val autoDownloadInLine: Boolean = dataModel.autoDownloadInLine

    val autoDownloadInTickets: Boolean = dataModel.autoDownloadInTickets

    val autoDownloadInPersonalChats: Boolean = dataModel.autoDownloadInPersonalChats

    val autoDownloadInGroups: Boolean = dataModel.autoDownloadInGroups
}
