/*
 * Two button states for a treatment, ready and active.
 */
package com.fenteno.desktop.data.enums

enum class TreatmentButtonState {
    TREATMENT_READY,
    TREATMENT_ACTIVE;
}
