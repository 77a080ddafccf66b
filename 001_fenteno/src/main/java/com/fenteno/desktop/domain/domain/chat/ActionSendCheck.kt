/*
 * Lists the check actions that setAction takes, one per chat kind plus an ALL value.
 */
package com.fenteno.desktop.domain.domain.chat

enum class ActionSendCheck() {
    ACTION_CHECK_COLLEAGUE_IN_PROGRESS, ACTION_CHECK_BUSINESS_IN_PROGRESS,
    ACTION_CHECK_CONFERENCE_IN_PROGRESS, ACTION_CHECK_CLIENT_USER_IN_PROGRESS,
    ACTION_CHECK_SUPPORT_LINE_IN_PROGRESS, ACTION_CHECK_ALL_IN_PROGRESS
}
