/*
 * Resolves a playback audio device, mirroring the capture lookup: an empty name asks the WebRTC
 * library for the default render device unless the module reports an empty playout list. Any other
 * name is matched exactly against the module's playout devices, and null comes back when nothing
 * matches or the lookup fails.
 */
package com.fenteno.media.data.services.media

import com.fenteno.desktop.base.utils.LogUtils
import dev.onvoid.webrtc.media.MediaDevices
import dev.onvoid.webrtc.media.audio.AudioDevice
import com.fenteno.media.core.services.media.MediaService

internal fun findPlaybackDevice(
    service: MediaService,
    deviceName: String): AudioDevice? {
    if (deviceName.isEmpty()) {
        // Here recordingDevices holds the playout list; a null module skips the emptiness check
        // and still tries the default.
        val recordingDevices = service.audioDeviceModule?.playoutDevices
        // A known but empty device list means there is no default device to fall back to
        return if(recordingDevices != null && recordingDevices.isEmpty()) null
        else try {
            MediaDevices.getDefaultAudioRenderDevice()
        } catch (e: Exception) {
            LogUtils.warning(
                tag = "MediaService",
                message = "Exception when get default audio render device: ${e.message}")
            null
        } catch (e: Error) {
            LogUtils.warning(
                tag = "MediaService",
                message = "Error when get default audio render device: ${e.message}")
            null
        }
    } else {
        val recordingDevices = service.audioDeviceModule?.playoutDevices ?: return null
        // The first exact name match wins; a null module or no match gives null.
        return recordingDevices.firstOrNull { it.name == deviceName }
    }
}
