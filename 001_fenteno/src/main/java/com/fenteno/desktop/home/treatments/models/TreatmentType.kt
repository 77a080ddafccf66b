/*
 * Has the same constants as TicketType, but as a separate type, so values don't interchange.
 */
package com.fenteno.desktop.home.treatments.models

enum class TreatmentType {
    ALL,
    MY,
    OPEN
}
