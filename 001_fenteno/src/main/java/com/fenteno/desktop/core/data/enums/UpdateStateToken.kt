package com.fenteno.desktop.core.data.enums

/**
 * Represents the various states involved in the update process.
 *
 * This enum defines the possible states during an update operation, such as
 * the beginning of the update, the current state, error handling, and the end of the update.
 */
enum class UpdateStateToken {
    /**
     * BEGIN has the lowest ordinal and END the highest; inserting values shifts ERROR and END.
     */
    BEGIN,
    STATE,
    ERROR,
    END
}
