/*
 * Holds mutable audio choices: output, input and notification selections, two volumes, the
 * aplifyMicrophone flag, and the playback and capture lists.
 */
package com.fenteno.desktop.settings.childs.voippage

data class CurrentAudioSettings(
    var outputSelection : String,
    var inputSelection : String,
    var outputDeviceVolume : Int,
    var inputDeviceVolume : Int,
    var aplifyMicrophone : Boolean,
    var notificationSelection : String,
    var playbackDevices : List<String>,
    var captureDevices : List<String>
)
