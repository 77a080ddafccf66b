/*
 * Says whether an RDA query goes by request or by password.
 */
package com.fenteno.rda.data.enums

enum class RdaQueryType {
    BY_REQUEST,
    BY_PASSWORD
}
