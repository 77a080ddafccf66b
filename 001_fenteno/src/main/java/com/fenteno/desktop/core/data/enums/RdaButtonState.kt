/*
 * Two states of the RDA button: ready or active.
 */
package com.fenteno.desktop.core.data.enums

enum class RdaButtonState {REMOTE_READY, REMOTE_ACTIVE}
