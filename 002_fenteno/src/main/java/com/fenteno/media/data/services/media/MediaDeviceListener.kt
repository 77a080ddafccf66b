/*
 * Reacts to device connect and disconnect events by switching the service's playback or capture
 * device and saving the choice to media preferences. Each callback launches a coroutine on the
 * service, so handling runs asynchronously. On connect, an audio device is adopted when the
 * service gives it priority or it is the only device of its direction; on disconnect, the device
 * in use for the call is reset by passing an empty name. Both paths end with onDeviceChange unless
 * they return early.
 */
package com.fenteno.media.data.services.media

import com.fenteno.desktop.base.utils.LogUtils
import dev.onvoid.webrtc.media.AudioDeviceDirectionType
import dev.onvoid.webrtc.media.Device
import dev.onvoid.webrtc.media.DeviceChangeListener
import dev.onvoid.webrtc.media.audio.AudioDevice
import kotlinx.coroutines.launch
import com.fenteno.media.core.services.media.MediaService

/**
 * Custom device events listener
 */
internal class MediaDeviceListener(
    private val service: MediaService
) : DeviceChangeListener {
    private val logTag = "DeviceChangeListener"

    override fun deviceConnected(device: Device?) {
        // A null device skips the let block and still reaches onDeviceChange, unlike
        // deviceDisconnected, which returns for null.
        service.launch {
            LogUtils.info(logTag, "Connected: $device")
            device?.let {
                // Empty names are rejected first, so this method never passes an empty name to
                // setPlaybackDevice or setCaptureDevice.
                if (it.name.isEmpty()) {
                    LogUtils.warning(logTag, "Device name is empty. Ignore set new device...")
                    return@launch
                }
                if (it is AudioDevice) {
                    // True when the module now lists exactly one device of this direction, e.g.
                    // plugging in headphones where no other output exists gives
                    // playoutDevices.size == 1; a null module gives false.
                    val needSet = when (it.directionType) {
                        AudioDeviceDirectionType.RENDER -> {
                             service.audioDeviceModule?.playoutDevices?.size == 1
                        }
                        AudioDeviceDirectionType.CAPTURE -> {
                            service.audioDeviceModule?.recordingDevices?.size == 1
                        }
                        else -> false
                    }
                    if (
                        service.getPriorityChangeDevice(it) || needSet
                    ) {
                        when (it.directionType) {
                            // Reached only when getPriorityChangeDevice returned true, because
                            // needSet is always false for these directions.
                            AudioDeviceDirectionType.UNKNOWN, null -> {
                                LogUtils.warning(logTag, "Device direction type is UNKNOWN. Ignore set new device...")
                                return@launch
                            }
                            AudioDeviceDirectionType.RENDER -> {
                                val needResolve = service.setPlaybackDevice(it.name)
                                if (needResolve) {
                                    service.mediaPreferencesRepository?.saveOutputSelectedDevice(it.name)
                                }
                            }
                            AudioDeviceDirectionType.CAPTURE -> {
                                val needResolve = service.setCaptureDevice(it.name)
                                if (needResolve) {
                                    service.mediaPreferencesRepository?.saveInputSelectedDevice(it.name)
                                }
                            }
                        }
                    }
                } else {
                    return@launch
                }
            }
            service.onDeviceChange()
        }
    }

    override fun deviceDisconnected(device: Device?) {
        service.launch {
            LogUtils.info(logTag, "Disconnected: $device")
            device?.let {
                if (it is AudioDevice) {
                    when(it.directionType) {
                        AudioDeviceDirectionType.RENDER -> {
                            // Only the device currently used for the call is reset; disconnecting
                            // any other output just leads to onDeviceChange.
                            if (service.callOutputDevice?.name == it.name) {
                                val needResolve = service.setPlaybackDevice("")
                                // The check is the opposite of deviceConnected: a false result
                                // clears both the call device and the saved preference, while true
                                // leaves them unchanged.
                                if (!needResolve) {
                                    service.callOutputDevice = null
                                    service
                                        .mediaPreferencesRepository
                                        ?.saveOutputSelectedDevice("")
                                }
                            }
                        }
                        AudioDeviceDirectionType.CAPTURE -> {
                            if (service.callInputDevice?.name == it.name) {
                                val needResolve = service.setCaptureDevice("")
                                if (!needResolve) {
                                    service.callInputDevice = null
                                    service
                                        .mediaPreferencesRepository
                                        ?.saveInputSelectedDevice("")
                                }
                            }
                        }
                        // A null direction type matches no branch here and falls through to
                        // onDeviceChange.
                        AudioDeviceDirectionType.UNKNOWN -> {
                            LogUtils.warning(logTag, "Device direction type is UNKNOWN. Ignore set new device...")
                            return@launch
                        }
                    }
                } else {
                    return@launch
                }
            } ?: return@launch
            // Runs for every audio disconnect that did not return early, including devices that
            // were not in use for the call.
            service.onDeviceChange()
        }
    }
}
