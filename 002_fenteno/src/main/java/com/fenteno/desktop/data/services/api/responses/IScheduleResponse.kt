/*
 * Describes a support-line response with two nullable schedules, service availability and import,
 * each paired with its own enabled flag.
 */
package com.fenteno.desktop.data.services.api.responses

interface IScheduleResponse {
    val SupportLineID: String
    val SheduleOfServiceAvailabilityEnabled: Boolean
    val SheduleOfServiceAvailability: SupportLineScheduleResponseData?
    val ImportSheduleOfServiceAvailabilityEnabled: Boolean
    val ImportSheduleOfServiceAvailability: SupportLineScheduleResponseData?
}
