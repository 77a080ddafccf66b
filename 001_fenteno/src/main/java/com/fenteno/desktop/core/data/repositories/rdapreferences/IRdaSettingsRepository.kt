/*
 * Declares remote desktop settings operations at two levels. The first is the signed-in user's
 * global preferences, including hot keys. The second is per-contact preferences, which are read
 * back merged over those globals.
 */
package com.fenteno.desktop.core.data.repositories.rdapreferences

import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity

import java.util.LinkedHashSet

interface IRdaSettingsRepository {
    fun updateGlobalPreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType)
    fun updateHotKeyList(sendAllKeysToHost: Boolean, hotKeyList: LinkedHashSet<String>)
    fun updateContactGeneralPreferences(agentID: String, prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType)
    fun getContactPreferences(agentID: String): PrefsUserRdaEntity
    fun deleteAllContactPreferences()
}
