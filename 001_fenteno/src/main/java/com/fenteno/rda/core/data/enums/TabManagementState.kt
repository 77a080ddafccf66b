/*
 * Tab operations in progress (merging, detaching or moving), or NONE for no operation.
 */
package com.fenteno.rda.core.data.enums

enum class TabManagementState {
    MERGING,
    DETACHING,
    MOVING,
    NONE
}
