/*
 * Carries one partner report for a support line, decoded from JSON by Gson.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.ReportTypedData

/**
 * TypedData is nullable, so a report without that key decodes with it left null; ServiceID maps to
 * supportLineID.
 */
data class SupportLinePartnerReportResponseData(
    val PartnerReportID: String,
    @SerializedName("ServiceID")
    val supportLineID: String,
    val Theme: String,
    val Text: String,
    val DeliveryDate: String,
    val TypedData: ReportTypedData?
)
