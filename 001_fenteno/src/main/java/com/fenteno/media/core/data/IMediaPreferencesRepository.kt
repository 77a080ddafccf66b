/*
 * Exposes current media preferences and persists the selected input and output device strings.
 */
package com.fenteno.media.core.data

import com.fenteno.media.core.entities.UserMediaPreferenceEntity

interface IMediaPreferencesRepository {
    val userMediaPreferences: UserMediaPreferenceEntity
    fun saveOutputSelectedDevice(value: String)
    fun saveInputSelectedDevice(value: String)
}
