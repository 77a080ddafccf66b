/*
 * Tab management states: merging, detaching, moving, or none in progress.
 */
package com.fenteno.rda.data.enums

enum class TabManagementState {
    MERGING,
    DETACHING,
    MOVING,
    NONE
}
