/*
 * Chooses which remote access backend is used: ASPIA or RMS.
 */
package com.fenteno.rda.data.enums

enum class RemoteAccessType {
    ASPIA,
    RMS
}
