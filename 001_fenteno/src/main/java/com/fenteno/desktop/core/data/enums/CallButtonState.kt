/*
 * Two states of a call button: ready to call, or in an active call.
 */
package com.fenteno.desktop.core.data.enums

enum class CallButtonState { CALL_READY, CALL_ACTIVE }
