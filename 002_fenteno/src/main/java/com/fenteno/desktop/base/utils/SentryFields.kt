/*
 * Holds constant key names for Sentry tags and context fields.
 */
package com.fenteno.desktop.base.utils

object SentryFields {
    const val APP_FLAVOR = "flavor"
    const val USER_LOGIN = "user.login"
    const val SESSION_ID = "session.id"
    const val TAG = "tag"
}
