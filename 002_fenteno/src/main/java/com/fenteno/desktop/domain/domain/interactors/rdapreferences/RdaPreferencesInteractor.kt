/*
 * Exposes RDA settings and window-layout storage to the domain layer by forwarding calls to three
 * injected repositories. The RDA settings repository holds global and per-agent preferences, hot
 * keys and per-agent path pairs. The local preference repository supplies the default downloads
 * path and stores viewer and file-manager window geometry. The link repository opens directories.
 * savePreferences routes a save to the global or the per-agent update according to SaveFor, and
 * getContactPreferences fills path defaults into the stored per-agent entity before returning it.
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
    private val linkRepository: ILinkRepository,
) : IRdaPreferencesInteractor {
    /**
     * Writes the entity as the global setting for the given settings type, with no agent ID
     * involved.
     */
    override fun updateGlobalGeneralPreferences(
        prefsUserRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        return rdaPreferencesRepository.updateGlobalPreferences(prefsUserRdaEntity, settingsType)
    }

    /**
     * Only sendAllPressKey and hotKeySet reach the repository; every other field of the passed
     * entity is ignored here.
     */
    override fun updateHotKeyList(prefsUserRdaEntity: PrefsUserRdaEntity) {
        return rdaPreferencesRepository.updateHotKeyList(
            prefsUserRdaEntity.sendAllPressKey,
            prefsUserRdaEntity.hotKeySet
        )
    }

    override fun updateContactGeneralPreferences(
        agentID: String,
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        return rdaPreferencesRepository.updateContactGeneralPreferences(
            agentID,
            prefsBaseRdaEntity,
            settingsType
        )
    }

    /**
     * The repository's entity is changed in place and then returned, so callers always see path
     * fields filled in.
     */
    override fun getContactPreferences(agentID: String): PrefsUserRdaEntity {
        var prefs = rdaPreferencesRepository.getContactPreferences(agentID)
        // defaultRecordPath is replaced on every call with the current downloads path, so whatever
        // value the repository returned for it is discarded.
        prefs.defaultRecordPath = preferenceRepository.getDefaultDownloadsPath()
        // Only an exactly empty string counts as unset: "" becomes the downloads path, while any
        // non-empty stored path, even one of whitespace, is kept as is.
        if (prefs.saveRecordPath == "") {
            prefs.saveRecordPath = prefs.defaultRecordPath
        }
        return prefs
    }

    /**
     * ALL saves globally and CONTACT saves for one agent; agentID matters only in the CONTACT
     * branch.
     */
    override fun savePreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity, saveType: SaveFor, settingsType: SettingsType, agentID: String?) {
        when(saveType) {
            SaveFor.ALL -> {
                updateGlobalGeneralPreferences(prefsBaseRdaEntity, settingsType)
            }
            SaveFor.CONTACT -> {
                // A CONTACT save with a null agentID writes nothing and reports no error.
                agentID?.let {
                    updateContactGeneralPreferences(it, prefsBaseRdaEntity, settingsType)
                }
            }
            else -> {}
        }
    }

    /**
     * The repository's Boolean result is returned unchanged.
     */
    override fun browseInDirectory(uri: String, withSelectionFile: Boolean): Boolean {
        return linkRepository.browseInDirectory(uri, withSelectionFile)
    }

    override fun getViewerWindowPreference(): WindowPreferenceEntity {
        return preferenceRepository.getViewerWindowPreference()
    }

    /**
     * Position, size and maximized state are stored by separate calls, so updating one leaves the
     * other two untouched.
     */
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
    
    /**
     * Reads the path pair that addPaths stores for an agent.
     */
    override fun getPathsById(agentID: String): Pair<String, String> = rdaPreferencesRepository.getPathsById(agentID)

    override fun addPaths(agentID: String, pathViewer: String, pathHost: String) {
        rdaPreferencesRepository.addPaths(agentID, pathViewer, pathHost)
    }
}
