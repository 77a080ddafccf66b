/*
 * Connects remote-session preference screens to storage. General settings go either to the global
 * store or to a per-agent store, and hot-key settings are written separately. Window geometry for
 * the viewer and file-manager windows is read and saved through the local preference repository,
 * and a link repository opens a directory on disk. Apart from the contact read path, which fills
 * in record-path defaults, every method passes its arguments straight through.
 */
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

    override fun updateGlobalGeneralPreferences(
        prefsUserRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        rdaPreferencesRepository.updateGlobalPreferences(prefsUserRdaEntity, settingsType)
    }

    /**
     * Only the send-all-keys flag and the hot-key set are taken from the entity, and any other
     * fields it carries are not written by this call.
     */
    override fun updateHotKeyList(prefsUserRdaEntity: PrefsUserRdaEntity) {
        rdaPreferencesRepository.updateHotKeyList(
            sendAllKeysToHost = prefsUserRdaEntity.sendAllPressKey,
            hotKeyList = prefsUserRdaEntity.hotKeySet
        )
    }

    override fun updateContactGeneralPreferences(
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

    override fun getContactPreferences(agentID: String): PrefsUserRdaEntity {
        // The loaded preferences are changed before they are returned. defaultRecordPath is always
        // overwritten with the current default downloads path, so any value stored for that field
        // is never what the caller sees.
        val preferences = rdaPreferencesRepository.getContactPreferences(agentID)
            .apply {
                defaultRecordPath = preferenceRepository.defaultDownloadsPath
                // Only the exact empty string falls back to the default. For example, a stored ""
                // comes back as the downloads path, a stored "/rec" is kept, and a string of
                // spaces is also kept as is.
                if (saveRecordPath == "") {
                    saveRecordPath = this.defaultRecordPath
                }
            }
        return preferences
    }

    override fun savePreferences(
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        saveType: SaveFor,
        settingsType: SettingsType,
        agentID: String?
    ) {
        // Picks the store from saveType. CONTACT writes per-agent settings, ALL writes global
        // ones, and any other SaveFor value is ignored without an error.
        when (saveType) {
            SaveFor.CONTACT -> {
                // A CONTACT save with no agent ID is dropped silently, because there is no agent
                // to key the settings by.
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

    override fun browseInDirectory(
        uri: String,
        withSelectionFile: Boolean
    ): Boolean {
        return linkRepository.browseInDirectory(uri, withSelectionFile)
    }

    /**
     * Viewer and file-manager geometry go through separate repository methods. Position, size and
     * maximized or full-screen state are each saved by their own call, so a caller must make every
     * call it needs.
     */
    override fun getViewerWindowPreference(): WindowPreferenceEntity {
        return preferenceRepository.getViewerWindowPreference()
    }

    override fun saveViewerPosition(x: Double, y: Double) {
        preferenceRepository.saveViewerPosition(x, y)
    }

    override fun saveViewerSize(w: Double, h: Double) {
        preferenceRepository.saveViewerSize(w, h)
    }

    override fun saveViewerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        preferenceRepository.saveViewerMaximized(isMaximized, isFullScreen)
    }

    override fun getFileManagerWindowPreference(): WindowPreferenceEntity {
        return preferenceRepository.getFileManagerWindowPreference()
    }

    override fun saveFileManagerPosition(x: Double, y: Double) {
        preferenceRepository.saveFileManagerPosition(x, y)
    }

    override fun saveFileManagerSize(w: Double, h: Double) {
        preferenceRepository.saveFileManagerSize(w, h)
    }

    override fun saveFileManagerMaximized(isMaximized: Boolean, isFullScreen: Boolean) {
        preferenceRepository.saveFileManagerMaximized(isMaximized, isFullScreen)
    }
}
