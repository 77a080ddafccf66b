/*
 * Two ways a remote query is made: by request or by password.
 */
package com.fenteno.rda.core.data.enums

enum class RdaQueryType {
    BY_REQUEST,
    BY_PASSWORD
}
