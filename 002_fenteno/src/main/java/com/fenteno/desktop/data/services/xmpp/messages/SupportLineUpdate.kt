/*
 * Turns a received XMPP message carrying a "fenteno" extension into read-only support-line fields,
 * reading each child element's text once while the object is built. Most flags treat the text "1"
 * as true, while a few expect "true" or "false". After every property initializer has run, the
 * init block fills two weekly schedules into per-day lists. The canFirstLine flag decides which
 * XML schedule element feeds which list.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.app.enums.DayOfWeekEnum
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class SupportLineUpdate(message: Message) : FentenoXmppExt {
    /**
     * Every property below reads from ext, and initializers run top to bottom, so this must stay
     * declared first.
     */
    private val ext: StandardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Holds the time the object was built, not any time carried in the message.
     */
    override var timestamp = System.currentTimeMillis()

    val uid: String = ext.getFirstElement("uid").text
    val supportLineID: String = ext.getFirstElement("service_id").text
    val shortName: String? = ext.getFirstElement("short_name").text
    val fullName: String? = ext.getFirstElement("full_name").text
    val displayedName: String? = ext.getFirstElement("displayed_name").text
    val displayedHint: String? = ext.getFirstElement("displayed_hint").text
    val webLink: String? = ext.getFirstElement("web_link").text

    /**
     * Text "1" gives true, any other integer gives false and missing text gives false; non-numeric
     * text makes toInt throw out of the constructor.
     */
    val canFirstLine: Boolean = ext.getFirstElement("can_first_line").text?.let { it.toInt() == 1 } ?: false

    val remoteAccessAvailable: Boolean = ext.getFirstElement("remote_access_available").text?.let { it.toInt() == 1 } ?: false

    val voiceAvailable: Boolean = ext.getFirstElement("voice_available").text?.let { it.toInt() == 1 } ?: false

    val chatAvailable: Boolean = ext.getFirstElement("chat_available").text?.let { it.toInt() == 1 } ?: false

    val description: String? = ext.getFirstElement("description").text

    /**
     * Stays null when the element has no text.
     */
    val notifyExpireDays: Int? = ext.getFirstElement("notify_expire_days").text?.toInt()
    val franchID: String? = ext.getFirstElement("franch_id").text
    val franchShortName: String? = ext.getFirstElement("franch_short_name").text
    val franchFullName: String? = ext.getFirstElement("franch_full_name").text
    val vendorID: String? = ext.getFirstElement("vendor_id").text
    val vendorShortName: String? = ext.getFirstElement("vendor_short_name").text
    val vendorFullName: String? = ext.getFirstElement("vendor_full_name").text

    /**
     * Uses toBoolean, so only "true" in any letter case gives true; here "1" gives false, unlike
     * the flags above.
     */
    val enableSearch: Boolean = ext.getFirstElement("enable_search").text?.toBoolean() ?: false

    val searchAreaVisibility: String? = ext.getFirstElement("search_area_visibility").text
    val publicSupportLineID: String? = ext.getFirstElement("public_support_line_id").text
    val publicLink: String? = ext.getFirstElement("public_link").text

    val avatarOriginal: String = ext.getFirstElement("avatar_link").text ?: ""
    val avatarSmall: String = ext.getFirstElement("avatar_preview_link").text ?: ""

    /**
     * Unlike the other flags, any exception while reading this element is caught and yields false.
     */
    val isAllowAiHelpForSpec: Boolean = try {
        ext.getFirstElement("is_allow_ai_help_for_spec").text?.toBoolean() ?: false
    } catch (ignore: Exception) {
        false
    }

    val isAllowAiHelpForUser: Boolean = try {
        ext.getFirstElement("is_allow_ai_help_for_user").text?.toBoolean() ?: false
    } catch (ignore: Exception) {
        false
    }

    val isAllowSpecAddDraft: Boolean = try {
        ext.getFirstElement("is_allow_spec_add_draft").text?.toBoolean() ?: false
    } catch (ignore: Exception) {
        false
    }

    /**
     * Gates the schedule that fills vendorDaysList. With canFirstLine true this reads
     * import_shedule_of_service_availability_enabled, otherwise
     * shedule_of_service_availability_enabled.
     */
    val scheduleAvailable: Boolean = ext
        .getFirstElement(if (canFirstLine) ScheduleType.FIRST_LINE.scheduleElementString + "_enabled" else ScheduleType.VENDOR_LINE.scheduleElementString + "_enabled")
        .text
        ?.let { it.toInt() == 1 }
        ?: false

    /**
     * Gates firstLineDaysList and reads the enabled flag opposite to scheduleAvailable, so the two
     * never read the same element.
     */
    val importScheduleAvailable: Boolean = ext
        .getFirstElement(if (canFirstLine) ScheduleType.VENDOR_LINE.scheduleElementString + "_enabled" else ScheduleType.FIRST_LINE.scheduleElementString + "_enabled")
        .text
        ?.let { it.toInt() == 1 }
        ?: false

    /**
     * Holds one default entry per DayOfWeekEnum value, in declaration order. fillDayList writes by
     * the same index, and when no schedule is read the entries keep their defaults.
     */
    val vendorDaysList: List<ScheduleData> = DayOfWeekEnum.values().map { ScheduleData() }
    val firstLineDaysList: List<ScheduleData> = DayOfWeekEnum.values().map { ScheduleData() }

    /**
     * Must come after both lists and both availability flags, because it reads the flags and
     * writes into the lists.
     */
    init {
        createSchedule()
        createImportSchedule()
    }

    private fun createSchedule() {
        if (scheduleAvailable) fillDayList(ScheduleType.VENDOR_LINE, canFirstLine)
    }

    private fun createImportSchedule() {
        if (importScheduleAvailable) fillDayList(ScheduleType.FIRST_LINE, canFirstLine)
    }

    private fun fillDayList(scheduleType: ScheduleType, isInverted: Boolean = false) {
        // With isInverted equal to canFirstLine true, VENDOR_LINE reads the import_ element and
        // FIRST_LINE reads the plain one, matching the gating flags.
        val serviceAvailabilityElement = ext.getFirstElement(scheduleType.getScheduleElementString(isInverted))
        val dayListToFill = when (scheduleType) {
            ScheduleType.VENDOR_LINE -> vendorDaysList
            ScheduleType.FIRST_LINE -> firstLineDaysList
        }
        DayOfWeekEnum.values().map { it.name.lowercase() }
            .forEachIndexed { index: Int, dayName: String ->
                val isScheduleDayEnable = serviceAvailabilityElement.getFirstElement(dayName).text?.toInt() == 1
                dayListToFill[index].apply {
                    isDayEnable = isScheduleDayEnable
                    // Disabled days keep null start and end times.
                    if (isScheduleDayEnable) {
                        dayStart = serviceAvailabilityElement.getFirstElement("${dayName}_start").text
                        dayEnd = serviceAvailabilityElement.getFirstElement("${dayName}_finish").text
                    }
                    // Set for every day, enabled or not; for example, monday becomes MONDAY.
                    nameOfDay = dayName.uppercase()
                }
            }
    }

    // When inverted, the element name of the opposite schedule type is used
    private fun ScheduleType.getScheduleElementString(isInverted: Boolean): String {
        // Example: FIRST_LINE with isInverted true returns shedule_of_service_availability.
        return if (isInverted) {
            if (this == ScheduleType.VENDOR_LINE) ScheduleType.FIRST_LINE.scheduleElementString
            else ScheduleType.VENDOR_LINE.scheduleElementString
        } else this.scheduleElementString
    }

    /**
     * Mutable holder for one day's schedule, written in place by fillDayList.
     */
    data class ScheduleData(
        var isDayEnable: Boolean = false,
        var dayStart: String? = null,
        var dayEnd: String? = null,
        var nameOfDay: String = ""
    )

    enum class ScheduleType(val scheduleElementString: String) {
        VENDOR_LINE("shedule_of_service_availability"),
        FIRST_LINE("import_shedule_of_service_availability")
    }

    /**
     * Type and subtype strings exposed on the class; nothing in this class reads them.
     */
    companion object {
        const val TYPE = "service"
        const val SUB_TYPE = "update"
    }
}
