/*
 * Possible outcomes of an RDA query, including the connection attempt limits.
 */
package com.fenteno.rda.data.enums

enum class RdaQueryStatus {
    ALLOW,
    DENY,
    WRONG_PASSWORD,
    DISCONNECT,
    CONNECTION_ATTEMPTS_ENDED,
    CONNECTION_ATTEMPTS_REFRESH;
}
