/*
 * Immutable snapshot of selected devices, their volumes and microphone amplification flag.
 */
package com.fenteno.media.core.entities

data class UserMediaPreferenceEntity(
    val inputSelectedDevice : String,
    val outputSelectedDevice : String,
    val inputDeviceVolume : Int,
    val outputDeviceVolume : Int,
    val amplifyMicrophone : Boolean
)
