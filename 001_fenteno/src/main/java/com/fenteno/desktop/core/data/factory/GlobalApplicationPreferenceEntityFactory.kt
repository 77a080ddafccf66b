/*
 * Maps the stored global preferences record into its entity. The proxy connection type is
 * converted from its stored value through PrefsProxyConnectionType, and language is renamed to the
 * languages property. Every other value, including proxy credentials, file saving options,
 * auto-download limits and the auto-update switch, is copied as it is.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.shared.prefs.PrefsGlobalData
import com.fenteno.desktop.app.entities.GlobalApplicationPreferenceEntity
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import javax.inject.Inject

class GlobalApplicationPreferenceEntityFactory @Inject constructor() {

    /**
     * Has no state; each call returns a new entity and only reads prefsData.
     */
    fun createGlobalApplicationPreferenceEntity(
            prefsData: PrefsGlobalData
    ): GlobalApplicationPreferenceEntity {

        // PrefsProxyConnectionType.getInstanceByValue resolves the stored proxy type, so what an
        // unrecognised value yields depends on that method. The proxy password and the RDA-by-code
        // password pass through without any transformation.
        return GlobalApplicationPreferenceEntity(
            startWithOs = prefsData.startWithOs,
            languages = prefsData.language,
            connectionProxyConnectionType = PrefsProxyConnectionType.getInstanceByValue(prefsData.proxyConnectionType),
            connectionProxyHost = prefsData.proxyHost,
            connectionProxyPort = prefsData.proxyPort,
            connectionProxyLogin = prefsData.proxyLogin,
            connectionProxyPass = prefsData.proxyPass,
            apiUrl = prefsData.apiUrl,
            noipApiUrl = prefsData.noipApiUrl,
            fileSavingMode = prefsData.fileSavingMode,
            pathToSaveFile = prefsData.pathToSaveFile,
            startMinimized = prefsData.startMinimized,
            connectionRDAByCodeWithPassword = prefsData.connectionRDAByCodeWithPassword,
            rdaByCodeConnectionPassword = prefsData.rdaByCodeConnectionPassword,
                autoDownloadFileSize = prefsData.autoDownloadFileSize,
                autoDownloadInPersonalChats = prefsData.autoDownloadInPersonalChats,
                autoDownloadInLine = prefsData.autoDownloadInLine,
                autoDownloadInTickets = prefsData.autoDownloadInTickets,
                autoDownloadInGroups = prefsData.autoDownloadInGroups,
                autoUpdateEnabled = prefsData.autoUpdateEnabled
        )
    }

}
