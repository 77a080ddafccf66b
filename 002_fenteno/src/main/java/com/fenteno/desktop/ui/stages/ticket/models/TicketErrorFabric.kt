/*
 * Builds one localized message from the error codes returned for a ticket, one line per code.
 * createErrorText first stores the given additional-field pairs on the instance and then maps each
 * code through createOneError. Codes about hidden additional fields go on to
 * getAdditionalFieldReplacedText, which reads that stored list. The list has to be filled before
 * the codes are mapped, and each call replaces it completely.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.ticket.enums.TicketErrorCodes

class TicketErrorFabric : ITicketErrorFabric {

    /**
     * Holds the pairs from the most recent createErrorText call. The first value of a pair is
     * matched against a field token, and the second value is the name shown in the message.
     */
    private val additionalFields = mutableListOf<Pair<String, String>>()

    override fun createErrorText(
        errorCodes: List<String>,
        additionalFields: List<Pair<String, String>>,
    ): String {
        // The list is cleared before it is refilled, so names from an earlier call cannot be used
        // in this call's hidden-field messages.
        this.additionalFields.clear()
        this.additionalFields.addAll(additionalFields)
        // Each text is followed by a newline. For example, the author-empty and channel-deleted
        // codes give "A\nB\n", where A and B are their translations, so the result always ends
        // with a newline.
        val errorText = errorCodes.map { createOneError(it) }.fold(StringBuilder()) { acc, it ->
            acc.append(it).append('\n')
        }.toString()
        // The generic text appears only when the result is empty. That happens when errorCodes is
        // empty, because any listed code still adds its newline.
        return errorText.ifEmpty { tr("tickets.unknown_error_text") }
    }

    /**
     * Compares the code with the string value of each TicketErrorCodes constant. A code with no
     * match gives an empty string, so it adds a blank line instead of a message.
     */
    private fun createOneError(errorCode: String): String {
        return when (errorCode) {
            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value -> getAdditionalFieldReplacedText("FIELD1")
            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value -> getAdditionalFieldReplacedText("FIELD2")
            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value -> getAdditionalFieldReplacedText("FIELD3")
            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value -> getAdditionalFieldReplacedText("FIELD4")
            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value -> getAdditionalFieldReplacedText("FIELD5")
            TicketErrorCodes.SD_SR_AUTHOR_IS_EMPTY.value -> tr("tickets.error.sd_sr_author_is_empty")
            TicketErrorCodes.SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER.value -> tr("tickets.error.sd_sr_channel_belongs_to_other_partner")
            TicketErrorCodes.SD_SR_CHANNEL_IS_DELETED.value -> tr("tickets.error.sd_sr_channel_is_deleted")
            TicketErrorCodes.SD_SR_COMMON_HEADER.value -> tr("tickets.error.sd_sr_common_header")
            TicketErrorCodes.SD_SR_DESCRIPTION_OVER_LENGTH.value -> tr("tickets.error.sd_sr_description_over_length")
            TicketErrorCodes.SD_SR_DURATION_EXCEEDED.value -> tr("tickets.error.sd_sr_duration_exceeded")
            TicketErrorCodes.SD_SR_EXECUTOR_IS_DELETED.value -> tr("tickets.error.sd_sr_executor_is_deleted")
            TicketErrorCodes.SD_SR_HISTORY_WRITE_FAILED.value -> tr("tickets.error.sd_sr_history_write_failed")
            TicketErrorCodes.SD_SR_INITIATOR_IS_DELETED.value -> tr("tickets.error.sd_sr_initiator_is_deleted")
            TicketErrorCodes.SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER.value -> tr("tickets.error.sd_sr_requesttype_belongs_to_other_partner")
            TicketErrorCodes.SD_SR_REQUESTTYPE_IS_DELETED.value -> tr("tickets.error.sd_sr_requesttype_is_deleted")
            TicketErrorCodes.SD_SR_REQUEST_NOT_FOUND.value -> tr("tickets.error.sd_sr_request_not_found")
            TicketErrorCodes.SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE.value -> tr("tickets.error.sd_sr_result_is_empty_in_closed_state")
            TicketErrorCodes.SD_SR_RESULT_OVER_LENGTH.value -> tr("tickets.error.sd_sr_result_over_length")
            TicketErrorCodes.SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED.value -> tr("tickets.error.sd_sr_servicekind_and_requesttype_are_not_linked")
            TicketErrorCodes.SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER.value -> tr("tickets.error.sd_sr_servicekind_belongs_to_other_partner")
            TicketErrorCodes.SD_SR_SERVICEKIND_IS_DELETED.value -> tr("tickets.error.sd_sr_servicekind_is_deleted")
            TicketErrorCodes.SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED.value -> tr("tickets.error.sd_sr_servicekind_or_requesttype_changed")
            TicketErrorCodes.SD_SR_SOME_PROPERTIES_IS_EMPTY.value -> tr("tickets.error.sd_sr_some_properties_is_empty")
            TicketErrorCodes.SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER.value -> tr("tickets.error.sd_sr_status_belongs_to_other_partner")
            TicketErrorCodes.SD_SR_STATUS_HISTORY_WRITE_FAILED.value -> tr("tickets.error.sd_sr_status_history_write_failed")
            TicketErrorCodes.SD_SR_STATUS_IS_CANCELED_OR_COMPLETED.value -> tr("tickets.error.sd_sr_status_is_canceled_or_completed")
            TicketErrorCodes.SD_SR_STATUS_IS_DELETED.value -> tr("tickets.error.sd_sr_status_is_deleted")
            TicketErrorCodes.SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT.value -> tr("tickets.error.sd_sr_status_is_not_current_or_subsequent")
            TicketErrorCodes.SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED.value -> tr("tickets.error.sd_sr_supportline_and_executor_are_not_linked")
            TicketErrorCodes.SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED.value -> tr("tickets.error.sd_sr_supportline_and_initiator_are_not_linked")
            TicketErrorCodes.SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED.value -> tr("tickets.error.sd_sr_supportline_and_servicekind_are_not_linked")
            TicketErrorCodes.SD_SR_SUPPORTLINE_IS_DELETED.value -> tr("tickets.error.sd_sr_supportline_is_deleted")
            TicketErrorCodes.SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED.value -> tr("tickets.error.sd_sr_supportline_or_initiator_changed")
            TicketErrorCodes.SD_SR_VERSION_MISMATCH.value -> tr("tickets.error.sd_sr_version_mismatch")
            TicketErrorCodes.SD_SR_TRANSITION_NOT_EXISTS.value -> tr("tickets.error.sd_sr_transition_not_exists")
            TicketErrorCodes.SD_SR_TRANSITION_NOT_ALLOWED.value -> tr("tickets.error.sd_sr_transition_not_allowed")
            TicketErrorCodes.SD_SR_TRANSITION_EMPTY.value -> tr("tickets.error.sd_sr_transition_empty")
            else -> ""
        }
    }

    /**
     * Finds the first stored pair whose key contains the token, searching in list order. For
     * example, with [("ADDITIONAL_FIELD2", "Room")] and "FIELD2", "Room" replaces the placeholder.
     * "FIELD1" would also match a key such as "FIELD10". If no key matches, the token itself, such
     * as "FIELD3", is inserted.
     */
    private fun getAdditionalFieldReplacedText(nameField: String): String {
        val field = additionalFields.firstOrNull { it.first.contains(nameField) }?.second ?: nameField
        return tr("tickets.error.sd_sr_additional_fields_are_hidden").replace(ADDITIONAL_FIELD_PLACEHOLDER, field)
    }

    companion object {
        /**
         * The placeholder is replaced literally, so the translated hidden-field text must contain
         * exactly this marker, or the text is returned unchanged.
         */
        private const val ADDITIONAL_FIELD_PLACEHOLDER = "<field>"
    }
}
