package com.fenteno.desktop.domain.domain.interactors.rdapreferences

import com.fenteno.desktop.core.data.repositories.link.ILinkRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.rdapreferences.IRdaSettingsRepository
import com.fenteno.rda.core.data.enums.settings.SaveFor
import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.entities.WindowPreferenceEntity
import javax.inject.Inject

class RdaPreferencesInteractor @Inject constructor(
    private val rdaPreferencesRepository: IRdaSettingsRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val linkRepository: ILinkRepository
) : IRdaPreferencesInteractor {

    fun updateGlobalGeneralPreferences(
        prefsUserRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        rdaPreferencesRepository.updateGlobalPreferences(prefsUserRdaEntity, settingsType)
    }

    /**
     * Only sendAllPressKey and hotKeySet are passed on. Other fields of the entity are not saved
     * here.
     */
    fun updateHotKeyList(prefsUserRdaEntity: PrefsUserRdaEntity) {
        rdaPreferencesRepository.updateHotKeyList(
            pressAllKeys = prefsUserRdaEntity.sendAllPressKey,
            hotKeyList = prefsUserRdaEntity.hotKeySet
        )
    }

    fun updateContactGeneralPreferences(
        agentID: String,
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        rdaPreferencesRepository.updateContactGeneralPreferences(
            agentID = agentID,
            prefsBaseRdaEntity = prefsBaseRdaEntity,
            settingsType = settingsType
        )
    }

    /**
     * defaultRecordPath is overwritten with the current downloads path on every read, so a stored
     * value never survives this call.
     */
    fun getContactPreferences(agentID: String): PrefsUserRdaEntity {
        val preferences = rdaPreferencesRepository.getContactPreferences(agentID)
            .apply {
                defaultRecordPath = preferenceRepository.getDefaultDownloadsPath()
                // This runs after defaultRecordPath is set, so the fallback copies the fresh path.
                // Only an exact empty string falls back; a path of spaces is kept.
                if (saveRecordPath == "") {
                    saveRecordPath = this.defaultRecordPath
                }
            }
        return preferences
    }

    /**
     * Nothing is thrown for the ignored cases, so callers get no signal that nothing was saved.
     */
    fun savePreferences(
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        saveType: SaveFor,
        settingsType: SettingsType,
        agentID: String?
    ) {
        // CONTACT without an agentID returns without saving. ALL writes the global preferences.
        // Any other SaveFor value is ignored.
        when (saveType) {
            SaveFor.CONTACT -> {
                agentID ?: return
                updateContactGeneralPreferences(
                    agentID = agentID,
                    prefsBaseRdaEntity = prefsBaseRdaEntity,
                    settingsType = settingsType
                )
            }
            SaveFor.ALL -> {
                updateGlobalGeneralPreferences(prefsBaseRdaEntity, settingsType)
            }
            else -> Unit
        }
    }

    fun browseInDirectory(
        uri: String,
        withSelectionFile: Boolean
    ): Boolean {
        return linkRepository.browseInDirectory(uri, withSelectionFile)
    }

    fun getViewerWindowPreference(): WindowPreferenceEntity {
        return preferenceRepository.getViewerWindowPreference()
    }

    fun saveViewerPosition(x: Double, y: Double) {
        preferenceRepository.saveViewerPosition(x, y)
    }

    fun saveViewerSize(w: Double, h: Double) {
        preferenceRepository.saveViewerSize(w, h)
    }

    fun saveViewerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        preferenceRepository.saveViewerMaximized(isMaximized, isFullScreen)
    }

    fun getFileManagerWindowPreference(): WindowPreferenceEntity {
        return preferenceRepository.getFileManagerWindowPreference()
    }

    fun saveFileManagerPosition(x: Double, y: Double) {
        preferenceRepository.saveFileManagerPosition(x, y)
    }

    fun saveFileManagerSize(w: Double, h: Double) {
        preferenceRepository.saveFileManagerSize(w, h)
    }

    fun saveFileManagerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        preferenceRepository.saveFileManagerMaximized(isMaximized, isFullScreen)
    }
}
