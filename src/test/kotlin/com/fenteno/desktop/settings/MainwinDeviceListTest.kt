package com.fenteno.desktop.settings

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.services.LocaleService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The settings list of signed-in devices: cleaned device names and the online/last-seen line. */
class MainwinDeviceListTest {
    private val locale = LocaleService("Linux", ILocale.LANGUAGE.EN)

    @Test
    fun `device name loses its api and build parts`() {
        assertEquals("Pixel 7 v1.2", ActiveDeviceModel("Pixel 7 (API 33) v1.2 (123)", AppType.ANDROID, locale).deviceName)
    }

    @Test
    fun `subtitle follows the session end and the offline flag`() {
        val model = ActiveDeviceModel("Desktop", AppType.UNKNOWN, locale).apply { locationName = "Office" }
        model.endAt = null
        assertTrue(model.isOnline)
        assertEquals(locale.tr("settings.devices.online_device_subtitle", "Office"), model.deviceInfo)
        val today = DateTime.now()
        model.endAt = today
        assertFalse(model.isOnline)
        assertEquals(locale.tr("settings.devices.active_device_subtitle_hour", today.toString("HH:mm"), "Office"), model.deviceInfo)
        model.isOfflineSimpleText = true
        assertEquals(locale.tr("settings.devices.offline_simple_device_subtitle", "Office"), model.deviceInfo)
    }
}
