/*
 * Reacts to audio device plug and unplug events by changing the call's playback or capture
 * selection inside the media service's coroutine scope. When a named audio device connects, it is
 * selected if the service gives it priority or if it is the only device of its direction. A
 * selection that succeeds is saved to the preferences repository. When the current call device
 * disconnects, the service is asked to switch with an empty name, and the stored selection is
 * cleared only if that fails. Paths that don't return early end with onDeviceChange.
 */
package com.fenteno.media.core.services.media

import dev.onvoid.webrtc.media.Device
import dev.onvoid.webrtc.media.DeviceChangeListener
import dev.onvoid.webrtc.media.audio.AudioDevice
import kotlinx.coroutines.launch

class MediaDeviceChangeListener internal constructor(
    private val service: MediaService
) : DeviceChangeListener {
    private val logTag = "DeviceChangeListener"

    override fun deviceConnected(device: Device?) {
        // The callback only launches work on the service's scope and returns, so the device
        // handling runs asynchronously.
        service.launch {
            service.logService.info(logTag, "Connected: $device")
            if (device != null) {
                // Returning here also skips onDeviceChange, so a nameless device leaves no trace
                // beyond the logs.
                if (device.name.isEmpty()) {
                    service.logService.warning(logTag, "Device name is empty. Ignore set new device...")
                    return@launch
                }
                if (device !is AudioDevice) return@launch
                // webrtc-java 0.14.0 gives a device no direction (MediaService.isRenderDevice)
                val isRender = service.isRenderDevice(device)
                val isCapture = service.isCaptureDevice(device)
                // A device that is the only one of its direction is always selected
                var needSet = false
                // If audioDeviceModule is null, the comparison is null == 1, which is false, so
                // needSet stays false.
                when {
                    isRender -> {
                        needSet = service.audioDeviceModule?.playoutDevices?.size == 1
                    }

                    isCapture -> {
                        needSet = service.audioDeviceModule?.recordingDevices?.size == 1
                    }

                    else -> {}
                }

                // Preferences are saved only when the set call returns true, so a failed switch
                // keeps the earlier stored choice.
                if (service.getPriorityChangeDevice(device) || needSet) {
                    when {
                        isRender -> {
                            val deviceName = device.name
                            if (service.setPlaybackDevice(deviceName)) {
                                service.mediaPreferencesRepository?.saveOutputSelectedDevice(deviceName)
                            }
                        }

                        isCapture -> {
                            val deviceName = device.name
                            if (service.setCaptureDevice(deviceName)) {
                                service.mediaPreferencesRepository?.saveInputSelectedDevice(deviceName)
                            }
                        }

                        else -> {
                            // This branch returns before onDeviceChange, unlike a successful or
                            // skipped selection.
                            service.logService.warning(
                                logTag, "Device direction type is UNKNOWN. Ignore set new device..."
                            )
                            return@launch
                        }
                    }
                }
            }
            // A null device still reaches this line, because null only skips the selection block.
            service.onDeviceChange()
        }
    }

    override fun deviceDisconnected(device: Device?) {
        service.launch {
            service.logService.info(logTag, "Disconnected: $device")
            // Unlike deviceConnected, a null or non-audio device returns here without calling
            // onDeviceChange.
            if (device == null) return@launch
            if (device !is AudioDevice) return@launch
            when {
                service.isRenderDevice(device) -> {
                    val cur = service.callOutputDevice
                    // Devices are matched by name, so unplugging a device that isn't the current
                    // call device changes nothing.
                    if (cur?.name == device.name) {
                        // If the switch succeeds, callOutputDevice and the saved preference are
                        // left as setPlaybackDevice handles them. Only on failure are they cleared
                        // here.
                        if (!service.setPlaybackDevice("")) {
                            service.callOutputDevice = null
                            service.mediaPreferencesRepository?.saveOutputSelectedDevice("")
                        }
                    }
                }

                service.isCaptureDevice(device) -> {
                    val cur = service.callInputDevice
                    if (cur?.name == device.name) {
                        if (!service.setCaptureDevice("")) {
                            service.callInputDevice = null
                            service.mediaPreferencesRepository?.saveInputSelectedDevice("")
                        }
                    }
                }

                else -> {
                    service.logService.warning(logTag, "Device direction type is UNKNOWN. Ignore set new device...")
                    return@launch
                }
            }

            service.onDeviceChange()
        }
    }
}
