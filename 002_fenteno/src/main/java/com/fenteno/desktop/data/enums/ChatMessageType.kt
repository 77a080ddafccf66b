/*
 * Maps integer message-type codes to enum entries and sorts the entries into groups: call, RA,
 * support line, business contact, conference and ticket. Lookup by code goes through
 * getInstanceByValue. Each Int overload of a predicate first resolves the code that way, then
 * defers to its enum overload. Range predicates compare entries with >= and <=. For an enum that
 * uses declaration order, not the numeric value, so moving or inserting an entry can change which
 * group it falls in.
 */
package com.fenteno.desktop.data.enums

/**
 * Numeric code for each entry. Codes are unique but not contiguous: no entry has 37, 39 or 120,
 * and such codes resolve to UNKNOWN.
 */
enum class ChatMessageType(val value: Int) {
    UNKNOWN(0),
    TEXT(1),
    NOTIFICATION(2),
    REPORT(3),
    BOT(4),
    CONVERSATION_RECORD(16),
    // call
    CALL_START_WITH_NSS(20),
    CALL_START_WITHOUT_NSS(21),
    CALL_FINISH(22),
    CALL_FAILED_CANCELED_BY_AUTHOR(23),
    CALL_FAILED_RECIPIENT_DO_NOT_ANSWER(24),
    CALL_FAILED_NO_NSS(25),
    CALL_FAILED_REJECTED_BY_RECIPIENT(26),
    CALL_REDIRECT_TO_NSS(27),
    CALL_REDIRECT_TO_VENDOR_OR_FRANCH(28),
    CALL_REDIRECT_TO_COLLEAGUE(29),
    CALL_REDIRECT_WITHOUT_START(30),
    CALL_REDIRECT_WITHOUT_START_TO_VENDOR_OR_FRANCH(31),
    CALL_FAILED_1(32),
    CALL_FAILED_2(33),
    CALL_FAILED_3(34),
    CALL_FAILED_4(35),
    CALL_FAILED_NO_HARDWARE(36),
    CALL_FAILED_UNAVAILABLE_LINE(38),
    CALL_CONFERENCE_START(40),
    CALL_CONFERENCE_END(41),
    CALL_CONFERENCE_CANCEL(42),
    CALL_CONFERENCE_EXCESS(43),
    CALL_CONFERENCE_TECHNICAL_PROBLEM(44),
    /**
     * Code 118 lies among the conference codes, but this entry is declared inside the call block.
     * So isCallSystemMessage counts it and isConferenceSystemMessage does not.
     */
    CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS(118),
    // ra
    RA_START_WITH_NSS(50),
    RA_START_WITHOUT_NSS(51),
    RA_FINISH_WITH_FILES(52),
    RA_FINISH_WITHOUT_FILES(53),
    RA_FAILED_CANCELED(54),
    RA_FAILED_REJECTED(55),
    RA_FAILED_TIMEOUT(56),
    RA_FAILED(57),
    RA_START_BETWEEN_COLLEAGUES(58),
    RA_FAILED_OUTDATED_SERVICE(59),
    RA_FAILED_SERVICE_NOT_INSTALLED(60),
    RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION(61),
    RA_FAILED_NO_COMPONENTS(62),
    // files
    FILE(70),
    // support line
    SUPPORT_LINE_TREATMENT_INIT_BY_USER(80),
    SUPPORT_LINE_TREATMENT_INIT_BY_SPEC(81),
    SUPPORT_LINE_TREATMENT_FINISHED(82),
    SUPPORT_LINE_NO_SPEC_AVAILABLE(83),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC(84),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY(85),
    SUPPORT_LINE_NEW_SPEC_AVAILABLE(86),
    SUPPORT_LINE_UNAVAILABLE_LINE(87),
    SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE(88),
    SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE(89),
    SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY(90),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE(91),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION(92),
    SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER(93),
    // bc
    BUSINESS_CONTACT_ADD(100),
    BUSINESS_CONTACT_CANCEL(101),
    BUSINESS_CONTACT_HIDE(102),
    BUSINESS_CONTACT_ACCEPT(103),
    BUSINESS_CONTACT_DELETE(104),
    // conferences
    CONFERENCE_CREATED(110),
    CONFERENCE_NAME_CHANGED(111),
    CONFERENCE_AVATAR_CHANGED(112),
    CONFERENCE_MEMBERS_ADDED(113),
    CONFERENCE_MEMBERS_REMOVED(114),
    CONFERENCE_MEMBER_LEFT(115),
    CONFERENCE_CLOSED(116),
    CONFERENCE_ADMINISTRATOR_ASSIGNED(117),
    CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK(119),
    // tickets
    SUPPORT_LINE_TICKET_CREATED(121),
    SUPPORT_LINE_TICKET_CHANGED(122),
    SUPPORT_LINE_TICKET_COMPLETED(123),
    SUPPORT_LINE_TICKET_CANCELED(124);


    companion object {
        /**
         * Linear scan of the entries. A null value matches nothing, so both null and an unlisted
         * code such as 37 return UNKNOWN instead of throwing.
         */
        fun getInstanceByValue(value: Int?): ChatMessageType =
            entries.firstOrNull { value != null && it.value == value } ?: UNKNOWN

        /**
         * As in every Int overload, an unlisted code becomes UNKNOWN. UNKNOWN is declared first,
         * so it lies below every range's lower bound and gives false.
         */
        fun isConferenceSystemMessage(value: Int): Boolean {
            val messageType = getInstanceByValue(value)

            return isConferenceSystemMessage(messageType)
        }

        fun isConferenceSystemMessage(type: ChatMessageType): Boolean {
            // Spans CONFERENCE_CREATED to CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK in declaration
            // order, which is nine entries with codes 110 to 117 and 119.
            return (type >= CONFERENCE_CREATED) && (type <= CONFERENCE_MEMBER_JOINED_BY_PUBLIC_LINK)
        }

        fun isSupportLineSystemMessage(value: Int): Boolean {
            val messageType = getInstanceByValue(value)

            return isSupportLineSystemMessage(messageType)
        }

        fun isSupportLineSystemMessage(type: ChatMessageType): Boolean {
            // REPORT is added separately because it is declared near the top, outside the block of
            // 14 support-line entries with codes 80 to 93.
            return ((type >= SUPPORT_LINE_TREATMENT_INIT_BY_USER) && (type <= SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER)) || (type == REPORT)
        }

        fun isRaSystemMessage(value: Int): Boolean {
            val messageType = getInstanceByValue(value)

            return isRaSystemMessage(messageType)
        }

        fun isRaSystemMessage(type: ChatMessageType): Boolean {
            return (type >= RA_START_WITH_NSS) && (type <= RA_FAILED_NO_COMPONENTS)
        }

        fun isCallSystemMessage(value: Int): Boolean {
            val messageType = getInstanceByValue(value)

            return isCallSystemMessage(messageType)
        }

        fun isCallSystemMessage(type: ChatMessageType): Boolean {
            // The range runs from the entry with code 20 to the entry with code 118, so it takes
            // in all 24 entries of the call block.
            return (type >= CALL_START_WITH_NSS) && (type <= CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS)
        }

        fun isBusinessContactMessage(type: ChatMessageType): Boolean {
            return (type >= BUSINESS_CONTACT_ADD) && (type <= BUSINESS_CONTACT_DELETE)
        }

        fun isBusinessContactMessage(value: Int): Boolean {
            val messageType = getInstanceByValue(value)

            return isBusinessContactMessage(messageType)
        }

        fun isServiceMessage(type: ChatMessageType): Boolean {
            // Covers the four ticket entries with codes 121 to 124, the same set that
            // isSupportLineTicketSystemMessage lists one by one.
            return (type >= SUPPORT_LINE_TICKET_CREATED) && (type <= SUPPORT_LINE_TICKET_CANCELED)
        }

        fun isServiceMessage(value: Int): Boolean {
            val messageType = getInstanceByValue(value)

            return isServiceMessage(messageType)
        }

        /**
         * There is only an Int form, so null cannot be passed, and any code other than 4 gives
         * false.
         */
        fun isBotMenuMessage(value: Int): Boolean {
            val messageType = getInstanceByValue(value)

            return messageType == BOT
        }

        /**
         * Names the same five entries that isBusinessContactMessage selects by range, but an entry
         * inserted between them would join only the range form.
         */
        fun isBusinessContactSystemMessage(type: ChatMessageType): Boolean =
            type == BUSINESS_CONTACT_ADD
                    || type == BUSINESS_CONTACT_CANCEL
                    || type == BUSINESS_CONTACT_HIDE
                    || type == BUSINESS_CONTACT_ACCEPT
                    || type == BUSINESS_CONTACT_DELETE

        /**
         * Together with isSupportLineQualitySystemMessage, this splits the 14 entries with codes
         * 80 to 93 into eight here and six there, with none in both; REPORT is in neither.
         */
        fun isSupportLineTextSystemMessage(type: ChatMessageType): Boolean =
            type == SUPPORT_LINE_TREATMENT_INIT_BY_USER
                    || type == SUPPORT_LINE_TREATMENT_INIT_BY_SPEC
                    || type == SUPPORT_LINE_NO_SPEC_AVAILABLE
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY
                    || type == SUPPORT_LINE_NEW_SPEC_AVAILABLE
                    || type == SUPPORT_LINE_UNAVAILABLE_LINE
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE

        fun isSupportLineQualitySystemMessage(type: ChatMessageType): Boolean =
            type == SUPPORT_LINE_TREATMENT_FINISHED
                    || type == SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_LINE
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_SUBSCRIPTION
                    || type == SUPPORT_LINE_TREATMENT_CLOSED_REMOVED_USER

        fun isSupportLineTicketSystemMessage(type: ChatMessageType): Boolean =
            type == SUPPORT_LINE_TICKET_CREATED
                    || type == SUPPORT_LINE_TICKET_CHANGED
                    || type == SUPPORT_LINE_TICKET_COMPLETED
                    || type == SUPPORT_LINE_TICKET_CANCELED
    }
}
