/*
 * Resolves a recording audio device for the media service: an empty name asks the WebRTC library
 * for the system default capture device, and any other name is looked up in the service's audio
 * device module list. It returns null when nothing matches or the lookup fails.
 */
package com.fenteno.media.data.services.media

import com.fenteno.desktop.base.utils.LogUtils
import dev.onvoid.webrtc.media.MediaDevices
import dev.onvoid.webrtc.media.audio.AudioDevice
import com.fenteno.media.core.services.media.MediaService

internal fun findCaptureDevice(
    service: MediaService,
    deviceName: String): AudioDevice? {
    // An empty name selects the default device; a null module skips the emptiness check below and
    // still tries the default.
    if (deviceName.isEmpty()) {
        val recordingDevices = service.audioDeviceModule?.recordingDevices
        // A known but empty device list means there is no default device to fall back to
        return if(recordingDevices != null && recordingDevices.isEmpty()) null
        else try {
            MediaDevices.getDefaultAudioCaptureDevice()
        } catch (e: Exception) {
            LogUtils.warning(
                tag = "MediaService",
                message = "Exception when get default audio capture device: ${e.message}")
            null
        } catch (e: Error) {
            LogUtils.warning(
                tag = "MediaService",
                message = "Error when get default audio capture device: ${e.message}")
            null
        }
    } else {
        val recordingDevices = service.audioDeviceModule?.recordingDevices ?: return null
        // The match is exact and case-sensitive; with duplicate names the first listed device
        // wins, and no match gives null.
        return recordingDevices.firstOrNull { it.name == deviceName }
    }
}
