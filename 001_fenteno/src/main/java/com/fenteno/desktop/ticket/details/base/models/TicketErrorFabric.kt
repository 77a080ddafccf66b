/*
 * Turns a list of error code strings into one localized, newline-separated message.
 * createErrorText first stores the caller's additional-field pairs in the instance list, then
 * passes each code through createOneError. That method either looks up a fixed localization key
 * or, for the five hidden-field codes, builds text through getAdditionalFieldReplacedText from the
 * stored list. Because the list is instance state replaced on every call, the field names used
 * come only from the current call's arguments.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketErrorCodes

import kotlin.Pair

/**
 * Every visible string comes from localeService.tr; the class holds no display text of its own,
 * only keys and the placeholder token.
 */
class TicketErrorFabric(private val localeService: ILocale) : ITicketErrorFabric {
    companion object {
        /**
         * Token searched for in the hidden-field translation; every occurrence is replaced by the
         * field name, and a translation without it is returned unchanged.
         */
        private const val ADDITIONAL_FIELD_PLACEHOLDER = "<field>"
    }

    /**
     * Copy of the pairs from the latest createErrorText call, read by
     * getAdditionalFieldReplacedText while that call maps its codes; the first element is matched
     * against a FIELDn token and the second is the name shown.
     */
    private val additionalFields = mutableListOf<Pair<String, String>>()

    /**
     * With two known codes the result is their two translations, each followed by a newline, so
     * the text always ends in a newline.
     */
    override fun createErrorText(
        errorCodes: List<String>,
        additionalFields: List<Pair<String, String>>,
    ): String {
        // Clear and refill before mapping any code, so hidden-field texts use this call's names
        // and none left over from an earlier call.
        this.additionalFields.clear()
        this.additionalFields.addAll(additionalFields)

        val stringBuilder = StringBuilder()

        // Each code appends a newline even when createOneError returns an empty string for an
        // unknown code, so a single unknown code yields a lone newline character rather than empty
        // text.
        errorCodes
            .map { errorCode -> createOneError(errorCode) }
            .forEach { errorText -> stringBuilder.append(errorText).append('\n') }

        val text = stringBuilder.toString()

        // The unknown-error fallback therefore appears only when errorCodes is empty.
        return text.ifEmpty { localeService.tr("tickets.unknown_error_text") }
    }

    /**
     * Compares the raw string against each TicketErrorCodes value in order; the first equal branch
     * wins, and a code matching none gives an empty string.
     */
    private fun createOneError(errorCode: String): String {
        return when (errorCode) {
            // The five hidden-field codes share one translation and differ only in the FIELDn
            // token used to find the field's name.
            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value ->
                getAdditionalFieldReplacedText("FIELD1")

            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value ->
                getAdditionalFieldReplacedText("FIELD2")

            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value ->
                getAdditionalFieldReplacedText("FIELD3")

            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value ->
                getAdditionalFieldReplacedText("FIELD4")

            TicketErrorCodes.SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value ->
                getAdditionalFieldReplacedText("FIELD5")

            // From here on each code maps to exactly one localization key, with no placeholder
            // substitution.
            TicketErrorCodes.SD_SR_AUTHOR_IS_EMPTY.value ->
                localeService.tr("tickets.error.sd_sr_author_is_empty")

            TicketErrorCodes.SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER.value ->
                localeService.tr("tickets.error.sd_sr_channel_belongs_to_other_partner")

            TicketErrorCodes.SD_SR_CHANNEL_IS_DELETED.value ->
                localeService.tr("tickets.error.sd_sr_channel_is_deleted")

            TicketErrorCodes.SD_SR_COMMON_HEADER.value ->
                localeService.tr("tickets.error.sd_sr_common_header")

            TicketErrorCodes.SD_SR_DESCRIPTION_OVER_LENGTH.value ->
                localeService.tr("tickets.error.sd_sr_description_over_length")

            TicketErrorCodes.SD_SR_DURATION_EXCEEDED.value ->
                localeService.tr("tickets.error.sd_sr_duration_exceeded")

            TicketErrorCodes.SD_SR_EXECUTOR_IS_DELETED.value ->
                localeService.tr("tickets.error.sd_sr_executor_is_deleted")

            TicketErrorCodes.SD_SR_HISTORY_WRITE_FAILED.value ->
                localeService.tr("tickets.error.sd_sr_history_write_failed")

            TicketErrorCodes.SD_SR_INITIATOR_IS_DELETED.value ->
                localeService.tr("tickets.error.sd_sr_initiator_is_deleted")

            TicketErrorCodes.SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER.value ->
                localeService.tr("tickets.error.sd_sr_requesttype_belongs_to_other_partner")

            TicketErrorCodes.SD_SR_REQUESTTYPE_IS_DELETED.value ->
                localeService.tr("tickets.error.sd_sr_requesttype_is_deleted")

            TicketErrorCodes.SD_SR_REQUEST_NOT_FOUND.value ->
                localeService.tr("tickets.error.sd_sr_request_not_found")

            TicketErrorCodes.SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE.value ->
                localeService.tr("tickets.error.sd_sr_result_is_empty_in_closed_state")

            TicketErrorCodes.SD_SR_RESULT_OVER_LENGTH.value ->
                localeService.tr("tickets.error.sd_sr_result_over_length")

            TicketErrorCodes.SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED.value ->
                localeService.tr("tickets.error.sd_sr_servicekind_and_requesttype_are_not_linked")

            TicketErrorCodes.SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER.value ->
                localeService.tr("tickets.error.sd_sr_servicekind_belongs_to_other_partner")

            TicketErrorCodes.SD_SR_SERVICEKIND_IS_DELETED.value ->
                localeService.tr("tickets.error.sd_sr_servicekind_is_deleted")

            TicketErrorCodes.SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED.value ->
                localeService.tr("tickets.error.sd_sr_servicekind_or_requesttype_changed")

            TicketErrorCodes.SD_SR_SOME_PROPERTIES_IS_EMPTY.value ->
                localeService.tr("tickets.error.sd_sr_some_properties_is_empty")

            TicketErrorCodes.SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER.value ->
                localeService.tr("tickets.error.sd_sr_status_belongs_to_other_partner")

            TicketErrorCodes.SD_SR_STATUS_HISTORY_WRITE_FAILED.value ->
                localeService.tr("tickets.error.sd_sr_status_history_write_failed")

            TicketErrorCodes.SD_SR_STATUS_IS_CANCELED_OR_COMPLETED.value ->
                localeService.tr("tickets.error.sd_sr_status_is_canceled_or_completed")

            TicketErrorCodes.SD_SR_STATUS_IS_DELETED.value ->
                localeService.tr("tickets.error.sd_sr_status_is_deleted")

            TicketErrorCodes.SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT.value ->
                localeService.tr("tickets.error.sd_sr_status_is_not_current_or_subsequent")

            TicketErrorCodes.SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED.value ->
                localeService.tr("tickets.error.sd_sr_supportline_and_executor_are_not_linked")

            TicketErrorCodes.SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED.value ->
                localeService.tr("tickets.error.sd_sr_supportline_and_initiator_are_not_linked")

            TicketErrorCodes.SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED.value ->
                localeService.tr("tickets.error.sd_sr_supportline_and_servicekind_are_not_linked")

            TicketErrorCodes.SD_SR_SUPPORTLINE_IS_DELETED.value ->
                localeService.tr("tickets.error.sd_sr_supportline_is_deleted")

            TicketErrorCodes.SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED.value ->
                localeService.tr("tickets.error.sd_sr_supportline_or_initiator_changed")

            TicketErrorCodes.SD_SR_VERSION_MISMATCH.value ->
                localeService.tr("tickets.error.sd_sr_version_mismatch")

            TicketErrorCodes.SD_SR_TRANSITION_NOT_EXISTS.value ->
                localeService.tr("tickets.error.sd_sr_transition_not_exists")

            TicketErrorCodes.SD_SR_TRANSITION_NOT_ALLOWED.value ->
                localeService.tr("tickets.error.sd_sr_transition_not_allowed")

            TicketErrorCodes.SD_SR_TRANSITION_EMPTY.value ->
                localeService.tr("tickets.error.sd_sr_transition_empty")

            else -> ""
        }
    }

    // Подставляет название доп. поля (или его код, если название не передано) в текст ошибки
    private fun getAdditionalFieldReplacedText(nameField: String): String {
        // Takes the second element of the first pair whose key contains the token,
        // case-sensitively; being a substring test, a key such as X_FIELD12 also matches FIELD1
        // and wins if it comes first. With pairs [("A_FIELD2", "Priority")], FIELD2 gives
        // Priority, while FIELD1 finds no match and falls back to the token FIELD1 itself.
        val fieldName = additionalFields
            .firstOrNull { (key, _) -> key.contains(nameField) }
            ?.second ?: nameField

        // replace swaps every occurrence of the placeholder, so the name appears as many times as
        // the translation uses the token.
        return localeService
            .tr("tickets.error.sd_sr_additional_fields_are_hidden")
            .replace(ADDITIONAL_FIELD_PLACEHOLDER, fieldName)
    }
}
