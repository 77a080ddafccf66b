package com.fenteno.desktop.core.data.enums

/**
 * Represents the state of the treatment button.
 *
 * @property TREATMENT_READY Indicates that the treatment is ready to be performed.
 * @property TREATMENT_ACTIVE Indicates that the treatment is currently active.
 */
enum class TreatmentButtonState {
    /**
     * Exactly two states, so a when over them needs no else branch.
     */
    TREATMENT_READY,
    TREATMENT_ACTIVE
}
