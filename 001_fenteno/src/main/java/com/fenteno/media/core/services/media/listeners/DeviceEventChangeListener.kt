/*
 * Callbacks for device changes, each returning a coroutine Job.
 */
package com.fenteno.media.core.services.media.listeners

import kotlinx.coroutines.Job

interface DeviceEventChangeListener {
    fun onChangeDevices(): Job
    /**
     * Default hands back an already-completed Job.
     */
    fun onAvailableCallDeviceChanged(): Job {
        return Job().apply { complete() }
    }
}
