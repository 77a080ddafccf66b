package com.fenteno.media.core.services.media

import dev.onvoid.webrtc.media.MediaDevices
import dev.onvoid.webrtc.media.audio.AudioDevice

/**
 * An empty name means the system default capture device. Returns null when no device is found or
 * the default lookup throws.
 */
fun MediaService.findCaptureDevice(deviceName: String): AudioDevice? {
    return if (deviceName.isEmpty()) {
        // Check if there are available devices before trying to get the default one
        val devices = this.audioDeviceModule?.recordingDevices
        // Only an empty list stops here. A null list (no audio module) still falls through to the
        // default lookup.
        if (devices != null && devices.isEmpty()) {
            // No devices available
            null
        } else {
            try {
                // Try to get the default device
                MediaDevices.getDefaultAudioCaptureDevice()
            } catch (e: Exception) {
                logService.warning(
                    "MediaService",
                    "Exception when get default audio capture device: ${e.message}"
                )
                null
            } catch (e: Error) {
                logService.warning(
                    "MediaService",
                    "Error when get default audio capture device: ${e.message}"
                )
                null
            }
        }
    } else {
        // Look the device up by name among the recording devices
        this.audioDeviceModule?.recordingDevices?.find { it.name == deviceName }
    }
}
