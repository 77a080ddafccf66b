/*
 * Contract for remote-access preferences. General settings are updated globally or per contact
 * keyed by agentID, and savePreferences picks its target with SaveFor. Separate getter and saver
 * groups persist the position, size and maximized or full-screen state of the viewer and file
 * manager windows.
 */
package com.fenteno.rda.domain.interactors

import com.fenteno.rda.core.data.enums.settings.SaveFor
import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.entities.WindowPreferenceEntity

interface IRdaPreferencesInteractor {
    fun updateGlobalGeneralPreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType)
    fun updateHotKeyList(prefsUserRdaEntity: PrefsUserRdaEntity)
    /**
     * Per-contact counterpart of updateGlobalGeneralPreferences, taking the same entity and
     * SettingsType.
     */
    fun updateContactGeneralPreferences(
        agentID: String,
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    )

    fun getContactPreferences(agentID: String): PrefsUserRdaEntity

    /**
     * agentID defaults to null, so callers that save without a contact can omit it.
     */
    fun savePreferences(
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        saveType: SaveFor,
        settingsType: SettingsType,
        agentID: String? = null
    )
    /**
     * withSelectionFile defaults to true; the result is reported as a Boolean.
     */
    fun browseInDirectory(uri: String, withSelectionFile: Boolean = true): Boolean

    /**
     * Viewer window group; the four file manager methods below follow the same shape.
     */
    fun getViewerWindowPreference(): WindowPreferenceEntity
    /**
     * Coordinates are Doubles.
     */
    fun saveViewerPosition(x: Double, y: Double)
    fun saveViewerSize(w: Double, h: Double)
    fun saveViewerMaximized(isMaximized: Boolean, isFullScreen: Boolean)

    fun getFileManagerWindowPreference(): WindowPreferenceEntity
    fun saveFileManagerPosition(x: Double, y: Double)
    fun saveFileManagerSize(w: Double, h: Double)
    fun saveFileManagerMaximized(isMaximized: Boolean, isFullScreen: Boolean)
}
