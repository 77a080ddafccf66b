/*
 * Declares the settings operations for remote-desktop preferences. Global general and security
 * settings are written per agent, and hot keys have a separate write. Per-contact overrides can be
 * read merged with those globals, and per-contact viewer and host paths are kept alongside.
 */
package com.fenteno.desktop.core.data.repositories.rdapreferences

import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import java.util.LinkedHashSet

interface IRdaSettingsRepository {
    fun updateGlobalPreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity,settingsType:SettingsType)
    fun updateHotKeyList(sendAllKeysToHost: Boolean, hotKeyList: LinkedHashSet<String>)

    fun updateContactGeneralPreferences(
        agentID: String,
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    )

    fun getContactPreferences(agentID: String): PrefsUserRdaEntity
    fun deleteAllContactPreferences()
    /**
     * The first element is the viewer path and the second is the host path; either may be null.
     */
    fun getPathsById(agentID: String): Pair<String?, String?>
    fun addPaths(agentID: String, pathViewer: String, pathHost: String)
}
