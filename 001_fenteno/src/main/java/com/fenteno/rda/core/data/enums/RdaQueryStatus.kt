/*
 * Possible answers to a remote access query, from allow and deny to attempt limits.
 */
package com.fenteno.rda.core.data.enums

enum class RdaQueryStatus {
    ALLOW,
    DENY,
    WRONG_PASSWORD,
    DISCONNECT,
    CONNECTION_ATTEMPTS_ENDED,
    CONNECTION_ATTEMPTS_REFRESH,
}
