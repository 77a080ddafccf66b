/*
 * Describes a weekly schedule read from JSON with Gson. Each day has an on/off flag plus start and
 * finish times stored as strings. The @SerializedName annotations bind the capitalized JSON keys
 * to the camelCase properties.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a key missing from the JSON can leave a String
 * property null despite its non-null type. The time strings are not parsed or checked here.
 */
data class SupportLineScheduleResponseData(
    @SerializedName("Monday") val monday: Boolean,
    @SerializedName("MondayStart") val mondayStart: String,
    @SerializedName("MondayFinish") val mondayFinish: String,
    @SerializedName("Tuesday") val tuesday: Boolean,
    @SerializedName("TuesdayStart") val tuesdayStart: String,
    @SerializedName("TuesdayFinish") val tuesdayFinish: String,
    @SerializedName("Wednesday") val wednesday: Boolean,
    @SerializedName("WednesdayStart") val wednesdayStart: String,
    @SerializedName("WednesdayFinish") val wednesdayFinish: String,
    @SerializedName("Thursday") val thursday: Boolean,
    @SerializedName("ThursdayStart") val thursdayStart: String,
    @SerializedName("ThursdayFinish") val thursdayFinish: String,
    @SerializedName("Friday") val friday: Boolean,
    @SerializedName("FridayStart") val fridayStart: String,
    @SerializedName("FridayFinish") val fridayFinish: String,
    @SerializedName("Saturday") val saturday: Boolean,
    @SerializedName("SaturdayStart") val saturdayStart: String,
    @SerializedName("SaturdayFinish") val saturdayFinish: String,
    @SerializedName("Sunday") val sunday: Boolean,
    @SerializedName("SundayStart") val sundayStart: String,
    @SerializedName("SundayFinish") val sundayFinish: String
)
