/*
 * Eight states, several of which pair a base state with a NO_FILES variant.
 */
package com.fenteno.rda.core.data.enums.service

enum class RdaServiceState {
    NORMAL, NEED_INSTALL, NEED_UPDATE, INCOMPATIBLE, NEED_START, NORMAL_NO_FILES, NO_FILES, NEED_START_NO_FILES
}
