/*
 * Holds the display state of one device session for the device list and turns raw session data
 * into a shortened device name and a localized subtitle. getDeviceInfo derives the subtitle and
 * the isOnline flag together, and it reruns whenever endAt or isOfflineSimpleText is assigned.
 * Models are built from a session entity or from a name plus app type. assign updates a model in
 * place from another, and compareTo puts online sessions before ended ones.
 */
package com.fenteno.desktop.settings.childs.devicepage.list

import com.fenteno.desktop.app.entities.ActiveSessionEntity
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.services.locale.ILocale
import org.joda.time.DateTime

/**
 * As a data class, its equals and hashCode cover only token and localeService; the properties
 * declared in the body take no part in equality.
 */
data class ActiveDeviceModel(
    var token: String = "",
    val localeService: ILocale,
) : Comparable<ActiveDeviceModel> {
    var deviceName: String = ""
    var deviceInfo: String = ""
    var endAt: DateTime? = null
        set(value) {
            field = value
            // Reruns getDeviceInfo with the current locationName, which also rewrites isOnline.
            deviceInfo = getDeviceInfo(value, locationName)
        }
    var sessionId: String = ""
    var locationName: String = ""
    var isOnline: Boolean = false

    var isOfflineSimpleText: Boolean = false
        set(value) {
            field = value
            deviceInfo = getDeviceInfo(endAt, locationName)
        }
    var isModelSelected: Boolean = false
    var isModelOpacity: Boolean = false
    constructor(
        activeSessionEntity: ActiveSessionEntity,
        localeService: ILocale
    ) : this(
        localeService = localeService
    ) {
        token = activeSessionEntity.token
        deviceName = getDeviceName(activeSessionEntity.deviceName, AppType.getInstanceByValue(activeSessionEntity.appType))
        endAt = activeSessionEntity.endAt
        sessionId = activeSessionEntity.sessionId
        locationName = activeSessionEntity.locationName
        // Recomputed here because the endAt setter ran while locationName was still empty.
        deviceInfo = getDeviceInfo(endAt, locationName)
    }
    constructor(
        newDeviceName: String,
        appType: AppType,
        localeService: ILocale
    ) : this(
        localeService = localeService
    ) {
        deviceName = getDeviceName(newDeviceName, appType)
    }

    // Strips API and build details from the raw device name; falls back to the raw name on failure
    private fun getDeviceName(deviceName: String, appType: AppType): String{
        return try {
            val formattedDeviceName = when (appType) {
                // Example: "Pixel 5 (API 30) v1.2 (build 45)" first loses indexes 8 to 16, up to
                // the last v, giving "Pixel 5 v1.2 (build 45)". It then loses everything from the
                // space before the last parenthesis, giving "Pixel 5 v1.2". A missing marker gives
                // -1 indexes, and the resulting range can be invalid and throw into the catch.
                AppType.ANDROID -> {
                    val apiIndex = deviceName.indexOf("(api", ignoreCase = true)
                    val vIndex = deviceName.lastIndexOf("v", ignoreCase = true)
                    val deviceNameWithoutApi = deviceName
                        .removeRange(apiIndex until vIndex)
                    val buildIndex = deviceNameWithoutApi.lastIndexOf("(", ignoreCase = true)
                    deviceNameWithoutApi
                        .removeRange(buildIndex - 1 until deviceNameWithoutApi.length)
                }

                AppType.WINDOWS -> {
                    val windowIndex = deviceName.indexOf("Windows", ignoreCase = true)
                    var buildIndex = deviceName.indexOf("build", ignoreCase = true)
                    // Shifted by windowIndex because removing the prefix below moves every later
                    // character left by that amount. For example, "PC Windows 10 build 19045 v2.0"
                    // becomes "Windows 10 v2.0".
                    buildIndex -= windowIndex
                    var vIndex = deviceName.lastIndexOf("v", ignoreCase = true)
                    vIndex -= windowIndex
                    deviceName
                        .removeRange(0 until windowIndex)
                        .removeRange(buildIndex until vIndex)
                }

                AppType.LINUX -> {
                    val buildIndex = deviceName.indexOf("build", ignoreCase = true)
                    val vIndex = deviceName.lastIndexOf("v", ignoreCase = true)
                    deviceName.removeRange(buildIndex until vIndex)
                }

                AppType.MAC -> {
                    val macOSIndex = deviceName.indexOf("macOS", ignoreCase = true)
                    var buildIndex = deviceName.indexOf("build", ignoreCase = true)
                    buildIndex -= macOSIndex
                    var vIndex = deviceName.lastIndexOf("v", ignoreCase = true)
                    vIndex -= macOSIndex
                    deviceName
                        .removeRange(0 until macOSIndex)
                        .removeRange(buildIndex until vIndex)
                }

                else -> deviceName
            }


            formattedDeviceName.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        } catch (ex: Exception) {
            deviceName
        }
    }

    /**
     * Picks the subtitle by priority: isOfflineSimpleText first, then a known end time, otherwise
     * online. Each branch also writes isOnline, so calling this changes state.
     */
    private fun getDeviceInfo(endAd: DateTime?, locationName: String): String {
        return if(isOfflineSimpleText) {
            isOnline = false
            if(locationName.isEmpty()){
                localeService.tr("settings.devices.offline_subtitle")
            }else {
                localeService.tr("settings.devices.offline_simple_device_subtitle", locationName)
            }
        }else if(endAd != null) {
            isOnline = false
            if(endAd.isToday()){
                // A session that ended earlier today shows its clock time, and one that ended on
                // any other day shows its date; both are followed by the location.
                localeService.tr("settings.devices.active_device_subtitle_hour", endAd.toString("HH:mm") ?: "", locationName)
            }else{
                localeService.tr("settings.devices.active_device_subtitle_day", endAd.toString("dd.MM.yyyy") ?: "", locationName)
            }
        }else {
            isOnline = true
            localeService.tr("settings.devices.online_device_subtitle", locationName)
        }
    }

    /**
     * Carries over only token, localeService, isOfflineSimpleText and endAt. The name, session id,
     * location and flags keep their defaults, yet deviceInfo is rebuilt with this model's
     * locationName.
     */
    fun copy(): ActiveDeviceModel {
        val newModel = ActiveDeviceModel(
            token,
            localeService
        )
        // The flag is set before endAt so that the endAt setter already sees it.
        newModel.isOfflineSimpleText = isOfflineSimpleText
        newModel.endAt = endAt
        newModel.deviceInfo = newModel.getDeviceInfo(endAt, locationName)
        return newModel
    }

    /**
     * When both sessions have ended, the later endAt sorts first: with this at 1000 and other at
     * 2000, 2000.compareTo(1000) gives 1, placing this after. A null endAt, meaning online, sorts
     * ahead of any ended session.
     */
    override fun compareTo(other: ActiveDeviceModel): Int {
        val thisEndAt = endAt?.millis
        val otherEndAt = other.endAt?.millis

        return when {
            thisEndAt != null && otherEndAt != null -> otherEndAt.compareTo(thisEndAt)
            thisEndAt != null && otherEndAt == null -> 1
            otherEndAt != null && thisEndAt == null -> -1
            else -> 0
        }
    }

    /**
     * Writes only the fields that differ. deviceInfo is copied last, so other's text replaces
     * whatever the endAt and isOfflineSimpleText setters recomputed along the way.
     */
    fun assign(other: ActiveDeviceModel) {
        if(isModelOpacity != other.isModelOpacity) {
            isModelOpacity = other.isModelOpacity
        }
        if(isModelSelected != other.isModelSelected) {
            isModelSelected = other.isModelSelected
        }
        if(token != other.token) {
            token = other.token
        }
        if(deviceName != other.deviceName) {
            deviceName = other.deviceName
        }
        // Compared by millis, so equal instants in different zones don't trigger the setter, and
        // two nulls count as equal.
        if(endAt?.millis != other.endAt?.millis) {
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
        if(deviceInfo != other.deviceInfo) {
            deviceInfo = other.deviceInfo
        }
    }
}
