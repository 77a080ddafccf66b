/*
 * Device-change callbacks that return Jobs; by default the call-device callback returns an already
 * completed Job.
 */
package com.fenteno.media.data.services.media.listeners

import kotlinx.coroutines.Job

interface DeviceEventChangeListener {
    fun onChangeDevices(): Job
    fun onAvailableCallDeviceChanged(): Job = Job().apply { complete() }
}
