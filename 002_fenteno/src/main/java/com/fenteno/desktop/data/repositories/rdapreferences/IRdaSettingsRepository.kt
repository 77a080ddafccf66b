/*
 * Declares how remote-desktop preferences are read and written at two levels: global settings for
 * the signed-in user, and per-contact settings keyed by agent id.
 */
package com.fenteno.desktop.data.repositories.rdapreferences

import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import com.fenteno.rda.data.models.aspia.PrefsBaseRdaEntity
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity

interface IRdaSettingsRepository {
    fun updateGlobalPreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType)
    fun updateHotKeyList(sendAllKeysToHost: Boolean, hotKeyList: LinkedHashSet<String>)

    fun updateContactGeneralPreferences(agentID: String, prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType)
    /**
     * The returned entity is always complete, and contact values take priority over global ones.
     */
    fun getContactPreferences(agentID: String): PrefsUserRdaEntity
    fun deleteAllContactPreferences()
}
