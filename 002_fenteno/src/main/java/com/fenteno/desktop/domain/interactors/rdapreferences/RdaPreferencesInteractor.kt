/*
 * Routes preference reads and writes to three repositories: RDA settings for global, per-contact
 * and hot-key data, local preferences for the default downloads path, and links for opening a
 * directory. savePreferences chooses the global or per-contact write from SaveFor, and
 * getContactPreferences fills in path defaults before returning the entity.
 */
package com.fenteno.desktop.domain.interactors.rdapreferences

import com.fenteno.desktop.data.repositories.link.ILinkRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository
import com.fenteno.rda.data.enums.aspia.settings.SaveFor
import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.data.models.aspia.PrefsBaseRdaEntity
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity

/**
 * Business logic interactor for operations with RDA preferences
 * */
class RdaPreferencesInteractor(
    private val rdaPreferencesRepository: IRdaSettingsRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val linkRepository: ILinkRepository
) : IRdaPreferencesInteractor {
    fun updateGlobalGeneralPreferences(
        prefsUserRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        rdaPreferencesRepository.updateGlobalPreferences(
            prefsUserRdaEntity = prefsUserRdaEntity,
            settingsType = settingsType
        )
    }

    /**
     * Only sendAllPressKey and hotKeySet are taken from the entity; none of its other fields are
     * saved here.
     */
    fun updateHotKeyList(prefsUserRdaEntity: PrefsUserRdaEntity) {
        rdaPreferencesRepository.updateHotKeyList(
            prefsUserRdaEntity.sendAllPressKey,
            prefsUserRdaEntity.hotKeySet
        )
    }

    fun updateContactGeneralPreferences(
        agentID: String,
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        rdaPreferencesRepository.updateContactGeneralPreferences(
            agentID, prefsBaseRdaEntity, settingsType
        )
    }

    fun getContactPreferences(agentID: String): PrefsUserRdaEntity {
        val prefs =  rdaPreferencesRepository.getContactPreferences(agentID)
        // defaultRecordPath is overwritten on every read with the current downloads path, so its
        // value never comes from stored contact data.
        prefs.defaultRecordPath = preferenceRepository.getDefaultDownloadsPath()
        // An empty saveRecordPath falls back to the default, so a contact with no saved path gets
        // the downloads path as its record path.
        if (prefs.saveRecordPath == "") {
            prefs.saveRecordPath = prefs.defaultRecordPath
        }
        return prefs
    }

    fun savePreferences(
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        saveType: SaveFor,
        settingsType: SettingsType,
        agentID: String?
    ) {
        when (saveType) {
            SaveFor.CONTACT -> {
                // A CONTACT save without an agent id is silently skipped, because the per-contact
                // write needs one.
                if (agentID == null) return
                updateContactGeneralPreferences(
                    agentID = agentID,
                    prefsBaseRdaEntity,
                    settingsType = settingsType
                )
            }

            // ALL writes the entity as global preferences; any other SaveFor value does nothing.
            SaveFor.ALL -> {
                updateGlobalGeneralPreferences(
                    prefsUserRdaEntity = prefsBaseRdaEntity,
                    settingsType = settingsType
                )
            }

            else -> {}
        }
    }

    fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean {
        return linkRepository.browseInDirectory(uri, withSelectionFile)
    }
}
