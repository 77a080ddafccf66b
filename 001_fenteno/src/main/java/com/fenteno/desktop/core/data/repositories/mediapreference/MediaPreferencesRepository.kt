/*
 * Exposes the local application preferences through the media module's preference contract: reads
 * map into a UserMediaPreferenceEntity, and device choices are saved back to the same local
 * repository.
 */
package com.fenteno.desktop.core.data.repositories.mediapreference

import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.media.core.data.IMediaPreferencesRepository
import com.fenteno.media.core.entities.UserMediaPreferenceEntity

import javax.inject.Inject

class MediaPreferencesRepository @Inject constructor(
          private val preferenceRepository: ILocalPreferenceRepository
     ) : IMediaPreferencesRepository {
     /**
      * Has no backing field, so each read builds a fresh entity from the current preferences; the
      * arguments are positional and must follow the entity constructor's order.
      */
     override val userMediaPreferences get() =
          preferenceRepository.userApplicationPreferences.run {
               UserMediaPreferenceEntity(
                    inputSelectedDevice,
                    outputSelectedDevice,
                    inputDeviceVolume,
                    outputDeviceVolume,
                    aplifyMicrophone
               )
          }

     /**
      * Volumes and aplifyMicrophone have no save method here.
      */
     override fun saveOutputSelectedDevice(value: String) {
          preferenceRepository.saveOutputSelectedDevice(value)
     }

     override fun saveInputSelectedDevice(value: String) {
          preferenceRepository.saveInputSelectedDevice(value)
     }
}
