/*
 * Holds one device session row for the devices list: a cleaned-up display name, end time, location
 * and a derived subtitle in deviceInfo. Setting endAt or isOfflineSimpleText rebuilds deviceInfo
 * through getDeviceInfo, which also overwrites isOnline, so field order matters in the
 * constructors, copy and assign. Models sort by endAt, and assign updates a row in place from
 * another model.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.ActiveSessionEntity
import org.joda.time.DateTime

/**
 * Only token is a primary-constructor property, so the generated equals and hashCode compare
 * tokens only.
 */
data class ActiveDeviceModel(
    var token: String = ""
) : Comparable<ActiveDeviceModel> {
    var deviceName: String = ""
    var endAt: DateTime? = null
        set(value) {
            field = value
            this.deviceInfo = getDeviceInfo(field, locationName)
        }
    var sessionId: String = ""
    var locationName: String = ""

    var isOnline: Boolean = false
    var isOfflineSimpleText: Boolean = false
        set(value) {
            field = value
            this.deviceInfo = getDeviceInfo(endAt, locationName)
        }

    var deviceInfo: String = ""

    var isModelSelected: Boolean = false
    var isModelOpacity: Boolean = false

    constructor(activeSessionEntity: ActiveSessionEntity) : this(activeSessionEntity.token) {
        deviceName = getDeviceName(
            activeSessionEntity.deviceName,
            AppType.getInstanceByValue(activeSessionEntity.appType)
        )
        endAt = activeSessionEntity.endAt
        sessionId = activeSessionEntity.sessionId
        locationName = activeSessionEntity.locationName
        // Needed because endAt was set while locationName was still empty.
        deviceInfo = getDeviceInfo(activeSessionEntity.endAt, activeSessionEntity.locationName)
    }

    constructor(newDeviceName: String, appType: AppType) : this() {
        deviceName = getDeviceName(newDeviceName, appType)
    }

    /**
     * Android example: "pixel 7 (API 33) v1.2 (45)" drops "(API 33) " to give "pixel 7 v1.2 (45)",
     * then everything from the space before the last "(" to give "Pixel 7 v1.2".
     */
    private fun getDeviceName(deviceName: String, appType: AppType): String = try {
        val newDeviceName = when (appType) {
            AppType.ANDROID -> {
                val startApi = deviceName.indexOf("(api", ignoreCase = true)
                val endApi = deviceName.lastIndexOf("v", ignoreCase = true)
                val resDeviceName = deviceName.removeRange(startApi until endApi)
                val startBuildNumber = resDeviceName.lastIndexOf("(", ignoreCase = true)
                resDeviceName.removeRange(startBuildNumber - 1 until resDeviceName.length)
            }

            AppType.WINDOWS -> {
                val startWindowName = deviceName.indexOf("Windows", ignoreCase = true)
                val endWindowName = deviceName.indexOf("build", ignoreCase = true) - startWindowName
                val endAppVersion = deviceName.lastIndexOf("v", ignoreCase = true) - startWindowName
                // Indices are shifted by startWindowName because the prefix is cut first; "Desk
                // Windows 11 build 22631 v2.0" becomes "Windows 11 v2.0".
                deviceName.removeRange(0 until startWindowName)
                    .removeRange(endWindowName until endAppVersion)
            }

            AppType.LINUX -> {
                val endWindowName = deviceName.indexOf("build", ignoreCase = true)
                val endAppVersion = deviceName.lastIndexOf("v", ignoreCase = true)
                deviceName.removeRange(endWindowName until endAppVersion)
            }

            AppType.MAC -> {
                val startWindowName = deviceName.indexOf("macOS", ignoreCase = true)
                val endWindowName = deviceName.indexOf("build", ignoreCase = true) - startWindowName
                val endAppVersion = deviceName.lastIndexOf("v", ignoreCase = true) - startWindowName
                deviceName.removeRange(0 until startWindowName)
                    .removeRange(endWindowName until endAppVersion)
            }

            else -> deviceName
        }
        newDeviceName.replaceFirstChar { char ->
            if (char.isLowerCase()) char.titlecase()
            else char.toString()
        }
    } catch (ex: Exception) {
        // A missing or misordered marker makes an index -1 or a range invalid, which throws, so
        // the raw name is kept.
        deviceName
    }

    /**
     * Also sets isOnline: false for offline text or a known end time, true when endAd is null.
     */
    private fun getDeviceInfo(endAd: DateTime?, locationName: String): String {
        return when {
            isOfflineSimpleText -> {
                isOnline = false
                if (locationName.isEmpty()) {
                    tr("settings.devices.offline_subtitle")
                } else {
                    tr("settings.devices.offline_simple_device_subtitle", locationName)
                }
            }

            endAd == null -> {
                isOnline = true
                tr("settings.devices.online_device_subtitle", locationName)
            }

            else -> {
                isOnline = false
                // Today's sessions show a time, older ones a date.
                val format = if (endAd.isToday()) "HH:mm" else "dd.MM.yyyy"
                val endAdFormat = endAd.toString(format) ?: ""
                if (endAd.isToday()) {
                    tr("settings.devices.active_device_subtitle_hour", endAdFormat, locationName)
                } else {
                    tr("settings.devices.active_device_subtitle_day", endAdFormat, locationName)
                }
            }
        }
    }

    fun copy(): ActiveDeviceModel {
        return ActiveDeviceModel(token).also {
            it.isModelOpacity = isModelOpacity
            it.isModelSelected = isModelSelected
            it.isOnline = isOnline
            it.isOfflineSimpleText = isOfflineSimpleText
            it.deviceName = deviceName
            it.endAt = endAt
            it.sessionId = sessionId
            it.locationName = locationName
            // Recomputed on the copy after its fields are set, which also resets the copied
            // isOnline.
            it.deviceInfo = it.getDeviceInfo(endAt, locationName)
        }
    }

    /**
     * Null endAt rows sort first, then later endAt before earlier: with endAt 2000 against 1000
     * this returns -1.
     */
    override fun compareTo(other: ActiveDeviceModel): Int = when {
        endAt != null && other.endAt != null -> {
            other.endAt!!.millis.compareTo(endAt!!.millis)
        }

        endAt != null && other.endAt == null -> {
            1
        }

        other.endAt != null && endAt == null -> {
            -1
        }

        else -> {
            0
        }
    }

    fun assign(other: ActiveDeviceModel) {
        if (isModelOpacity != other.isModelOpacity) {
            isModelOpacity = other.isModelOpacity
        }

        if (isModelSelected != other.isModelSelected) {
            isModelSelected = other.isModelSelected
        }

        if (token != other.token) {
            token = other.token
        }

        if (deviceName != other.deviceName) {
            deviceName = other.deviceName
        }

        if (endAt?.millis != other.endAt?.millis) {
            endAt = other.endAt
        }

        if (sessionId != other.sessionId) {
            sessionId = other.sessionId
        }

        if (locationName != other.locationName) {
            locationName = other.locationName
        }

        if (isOnline != other.isOnline) {
            isOnline = other.isOnline
        }

        if (isOfflineSimpleText != other.isOfflineSimpleText) {
            isOfflineSimpleText = other.isOfflineSimpleText
        }

        // Copied last, so the subtitle rebuilt by the setters above is replaced with other's.
        if (deviceInfo != other.deviceInfo) {
            deviceInfo = other.deviceInfo
        }
    }
}
