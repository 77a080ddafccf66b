/*
 * Maps integer message codes to message types and sorts the types into families: calls, RA
 * sessions, support-line treatments and tickets, business contact events, conference events and
 * bot messages. Family tests take either a type or a raw code, and the code forms resolve the code
 * to a type first. Range tests compare entries by declaration order, not by code, so reordering
 * entries changes which family a type belongs to.
 */
package com.fenteno.desktop.app.enums

/**
 * Справочник кодов видов сообщений для сервиса сообщений
 */
enum class ChatMessageType(val value: Int) {
    /**
     * Declared first, so it orders below every range's lower bound and every family test returns
     * false for it; a null or unlisted code also turns into this entry.
     */
    UNKNOWN(value = 0),

    TEXT(value = 1),
    NOTIFICATION(value = 2),
    REPORT(value = 3),
    BOT(value = 4),
    CONVERSATION_RECORD(value = 16),

    CALL_START_WITH_NSS(value = 20),
    CALL_START_WITHOUT_NSS(value = 21),
    CALL_FINISH(value = 22),
    CALL_FAILED_CANCELED_BY_AUTHOR(value = 23),
    CALL_FAILED_RECIPIENT_DO_NOT_ANSWER(value = 24),
    CALL_FAILED_NO_NSS(value = 25),
    CALL_FAILED_REJECTED_BY_RECIPIENT(value = 26),

    CALL_REDIRECT_TO_NSS(value = 27),
    CALL_REDIRECT_TO_VENDOR_OR_FRANCH(value = 28),
    CALL_REDIRECT_TO_COLLEAGUE(value = 29),
    CALL_REDIRECT_WITHOUT_START(value = 30),
    CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH(value = 31),

    CALL_FAILED_1(value = 32),
    CALL_FAILED_2(value = 33),
    CALL_FAILED_3(value = 34),
    CALL_FAILED_4(value = 35),
    CALL_FAILED_NO_HARDWARE(value = 36), //нет звонилки!!!
    /**
     * Code 37 has no entry, so getInstanceByValue(37) returns UNKNOWN.
     */
    CALL_FAILED_UNAVAILABLE_LINE(value = 38),

    CALL_CONFERENCE_START(value = 40),
    CALL_CONFERENCE_END(value = 41),
    CALL_CONFERENCE_CANCEL(value = 42),
    CALL_CONFERENCE_EXCESS(value = 43),
    CALL_CONFERENCE_TECHNICAL_PROBLEM(value = 44),
    /**
     * Declared among the call entries although its code 118 falls among the conference codes, so
     * the order-based range checks count it as a call message and not a conference one.
     */
    CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS(value = 118),

    RA_START_WITH_NSS(value = 50),
    RA_START_WITHOUT_NSS(value = 51),
    RA_FINISH_WITH_FILES(value = 52),
    RA_FINISH_WITHOUT_FILES(value = 53),
    RA_FAILED_CANCELED(value = 54),
    RA_FAILED_REJECTED(value = 55),
    RA_FAILED_TIMEOUT(value = 56),
    RA_FAILED(value = 57),
    RA_START_BETWEEN_COLLEAGUES(value = 58),
    RA_FAILED_OUTDATED_SERVICE(value = 59),
    RA_FAILED_SERVICE_NOT_INSTALLED(value = 60),
    RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION(value = 61),
    RA_FAILED_NO_COMPONENTS(value = 62),

    /**
     * FILE is declared between the RA and support-line ranges, so no family test matches it, and
     * neither does CONVERSATION_RECORD.
     */
    FILE(value = 70),

    SUPPORT_LINE_TREATMENT_INIT_BY_USER(value = 80),
    SUPPORT_LINE_TREATMENT_INIT_BY_SPEC(value = 81),
    SUPPORT_LINE_TREATMENT_FINISHED(value = 82),
    SUPPORT_LINE_NO_SPEC_AVAILABLE(value = 83),

    SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC(value = 84),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY(value = 85),
    SUPPORT_LINE_NEW_SPEC_AVAILABLE(value = 86),
    SUPPORT_LINE_UNAVAILABLE_LINE(value = 87),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE(value = 88),
    SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE(value = 89),
    SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY(value = 90),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE(value = 91),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION(value = 92),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER(value = 93),

    BUSINESS_CONTACT_ADD(value = 100),
    BUSINESS_CONTACT_CANCEL(value = 101),
    BUSINESS_CONTACT_HIDE(value = 102),
    BUSINESS_CONTACT_ACCEPT(value = 103),
    BUSINESS_CONTACT_DELETE(value = 104),

    CONFERENCE_CREATED(value = 110),
    CONFERENCE_NAME_CHANGED(value = 111),
    CONFERENCE_AVATAR_CHANGED(value = 112),
    CONFERENCE_MEMBERS_ADDED(value = 113),
    CONFERENCE_MEMBERS_REMOVED(value = 114),
    CONFERENCE_MEMBER_LEFT(value = 115),
    CONFERENCE_CLOSED(value = 116),
    CONFERENCE_ADMINISTRATOR_ASSIGNED(value = 117),
    /**
     * isConferenceSystemMessage covers only this block, codes 110 to 117 and 119.
     */
    CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK(value = 119),

    SUPPORT_LINE_TICKET_CREATED(value = 121),
    SUPPORT_LINE_TICKET_CHANGED(value = 122),
    SUPPORT_LINE_TICKET_COMPLETED(value = 123),
    SUPPORT_LINE_TICKET_CANCELED(value = 124);

    companion object {

        /**
         * Codes are unique, so find returns the one matching entry; null, 37, 120 or any other
         * unlisted code gives UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): ChatMessageType {
            return entries.find { it.value == value } ?: UNKNOWN
        }

        /**
         * Each Int overload resolves the code first and then defers to the type overload, so an
         * unlisted code always tests false.
         */
        fun isConferenceSystemMessage(value: Int): Boolean {
            val type = getInstanceByValue(value)
            return isConferenceSystemMessage(type)
        }

        fun isConferenceSystemMessage(type: ChatMessageType): Boolean {
            // Enum comparison uses declaration order, so this is true for CONFERENCE_CREATED
            // through CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK; moving an entry changes the result.
            return type <= CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK && type >= CONFERENCE_CREATED
        }

        fun isSupportLineSystemMessage(value: Int): Boolean {
            val type = getInstanceByValue(value)
            return isSupportLineSystemMessage(type)
        }

        /**
         * Covers codes 80 to 93 by declaration order, plus REPORT (3); the ticket types 121 to 124
         * are not included.
         */
        fun isSupportLineSystemMessage(type: ChatMessageType): Boolean {
            return (type <= SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER &&
                    type >= SUPPORT_LINE_TREATMENT_INIT_BY_USER) || type == REPORT
        }

        fun isRaSystemMessage(value: Int): Boolean {
            val type = getInstanceByValue(value)
            return isRaSystemMessage(type)
        }

        fun isRaSystemMessage(type: ChatMessageType): Boolean {
            // Codes 50 to 62, in their declared order.
            return type <= RA_FAILED_NO_COMPONENTS && type >= RA_START_WITH_NSS
        }

        fun isCallSystemMessage(value: Int): Boolean {
            val type = getInstanceByValue(value)
            return isCallSystemMessage(type)
        }

        fun isCallSystemMessage(type: ChatMessageType): Boolean {
            // Spans codes 20 to 44 and also CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS, because it is
            // declared inside this range; a code of 118 resolves to it and tests true here.
            return type <= CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS && type >= CALL_START_WITH_NSS
        }

        fun isBusinessContactMessage(type: ChatMessageType): Boolean {
            // Codes 100 to 104; isBusinessContactSystemMessage accepts the same five types by
            // listing them.
            return type <= BUSINESS_CONTACT_DELETE && type >= BUSINESS_CONTACT_ADD
        }

        fun isBusinessContactMessage(value: Int): Boolean {
            val type = getInstanceByValue(value)
            return isBusinessContactMessage(type)
        }

        fun isServiceMessage(type: ChatMessageType): Boolean {
            // Matches the ticket types 121 to 124, the same set isSupportLineTicketSystemMessage
            // lists one by one.
            return type <= SUPPORT_LINE_TICKET_CANCELED && type >= SUPPORT_LINE_TICKET_CREATED
        }

        fun isServiceMessage(value: Int): Boolean {
            val type = getInstanceByValue(value)
            return isServiceMessage(type)
        }

        fun isBotMenuMessage(value: Int): Boolean {
            val type = getInstanceByValue(value)
            // Only code 4 returns true.
            return type == BOT
        }


        fun isBusinessContactSystemMessage(type: ChatMessageType): Boolean {
            // Listing the entries makes this check independent of declaration order.
            return type == BUSINESS_CONTACT_ADD ||
                    type == BUSINESS_CONTACT_CANCEL ||
                    type == BUSINESS_CONTACT_HIDE ||
                    type == BUSINESS_CONTACT_ACCEPT ||
                    type == BUSINESS_CONTACT_DELETE
        }

        fun isSupportLineTextSystemMessage(type: ChatMessageType): Boolean {
            // Support-line treatment types from 80 to 88, except TREATMENT_FINISHED (82), which
            // belongs to the quality group.
            return type == SUPPORT_LINE_TREATMENT_INIT_BY_USER ||
                    type == SUPPORT_LINE_TREATMENT_INIT_BY_SPEC ||
                    type == SUPPORT_LINE_NO_SPEC_AVAILABLE ||
                    type == SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC ||
                    type == SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY ||
                    type == SUPPORT_LINE_NEW_SPEC_AVAILABLE ||
                    type == SUPPORT_LINE_UNAVAILABLE_LINE ||
                    type == SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE
        }

        fun isSupportLineQualitySystemMessage(type: ChatMessageType): Boolean {
            // Together with the text group this covers 80 to 93 with no overlap; REPORT belongs to
            // neither.
            return type == SUPPORT_LINE_TREATMENT_FINISHED ||
                    type == SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE ||
                    type == SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY ||
                    type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE ||
                    type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION ||
                    type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER
        }

        fun isSupportLineTicketSystemMessage(type: ChatMessageType): Boolean {
            // Ticket types 121 to 124, compared one by one.
            return type == SUPPORT_LINE_TICKET_CREATED ||
                    type == SUPPORT_LINE_TICKET_CHANGED ||
                    type == SUPPORT_LINE_TICKET_COMPLETED ||
                    type == SUPPORT_LINE_TICKET_CANCELED
        }
    }
}
