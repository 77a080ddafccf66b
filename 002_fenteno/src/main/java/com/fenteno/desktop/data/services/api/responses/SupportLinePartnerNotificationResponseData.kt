/*
 * Carries one partner notification for a support line, decoded from JSON by Gson.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key ServiceID fills supportLineID; every other key must equal its property name.
 */
data class SupportLinePartnerNotificationResponseData(
    val PartnerNotificationID: String,
    @SerializedName("ServiceID")
    val supportLineID: String,
    val Theme: String,
    val Text: String,
    val DescriptionHint: String,
    val DescriptionURL: String,
    val DeliveryDate: String,
) {
}
