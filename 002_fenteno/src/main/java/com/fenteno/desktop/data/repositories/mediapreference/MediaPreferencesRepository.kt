/*
 * Builds media preferences from the stored application preferences and forwards device-selection
 * saves to the local preference repository.
 */
package com.fenteno.desktop.data.repositories.mediapreference

import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.media.domain.entities.UserMediaPreferenceEntity
import com.fenteno.media.domain.repository.mediapreference.IMediaPreferencesRepository

class MediaPreferencesRepository(
    private val preferenceRepository: ILocalPreferenceRepository
): IMediaPreferencesRepository {

    /**
     * This method is not part of IMediaPreferencesRepository, so callers need this concrete type
     * to save selections.
     */
    fun saveOutputSelectedDevice(value: String) {
        return preferenceRepository.saveOutputSelectedDevice(value)
    }

    fun saveInputSelectedDevice(value: String) {
        return preferenceRepository.saveInputSelectedDevice(value)
    }

    /**
     * Reads the full preferences on each call and copies five fields by position; reordering these
     * arguments would silently swap input and output values.
     */
    override fun getUserMediaPreferences(): UserMediaPreferenceEntity {
        val userSettings = preferenceRepository.getUserApplicationPreferences()
        return UserMediaPreferenceEntity(
            userSettings.inputSelectedDevice,
            userSettings.outputSelectedDevice,
            userSettings.inputDeviceVolume,
            userSettings.outputDeviceVolume,
            userSettings.aplifyMicrophone
        )
    }
}
