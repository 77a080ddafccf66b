/*
 * Reads the macOS screen-lock flag from the current session dictionary through JNA bindings to
 * ApplicationServices and CoreFoundation. isLocked copies the dictionary, looks up
 * CGSSessionScreenIsLocked, and releases the dictionary in a finally block. A missing dictionary,
 * key or value gives false, and any thrown error is logged and also reported as false.
 */
package com.fenteno.desktop.core.data.services.idle.utils.platform.macos

import com.fenteno.desktop.core.data.services.idle.utils.platform.PlatformSessionLockProbe
import com.fenteno.desktop.logger.ILogService
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

import javax.inject.Inject

class MacSessionLockProbe @Inject constructor(
    private val logService: ILogService
) : PlatformSessionLockProbe {
    override fun isLocked(): Boolean {
        return runCatching {
            // A null dictionary makes isLocked return false at once, without logging.
            val sessionDictionary = MacApplicationServices.INSTANCE.CGSessionCopyCurrentDictionary() ?: return false
            try {
                CoreFoundationBridge.getBooleanFromDictionary(
                    dictionary = sessionDictionary,
                    key = "CGSSessionScreenIsLocked"
                ) ?: false
            } finally {
                // The dictionary comes from a Copy call and is owned by the caller, so it is
                // released even when the lookup throws.
                CoreFoundationBridge.INSTANCE.CFRelease(sessionDictionary)
            }
        }.onFailure { throwable -> logService.error(TAG, throwable) }.getOrDefault(false)
    }

    private interface MacApplicationServices : Library {
        fun CGSessionCopyCurrentDictionary(): Pointer?

        companion object {
            // A library that fails to load throws on first use, and isLocked's runCatching catches
            // and logs it.
            val INSTANCE: MacApplicationServices =
                Native.load("ApplicationServices", MacApplicationServices::class.java)
        }
    }

    private interface CoreFoundationBridge : Library {
        fun CFStringCreateWithCString(alloc: Pointer?, cStr: String, encoding: Int): Pointer?

        fun CFDictionaryGetValue(dictionary: Pointer, key: Pointer): Pointer?

        fun CFBooleanGetValue(booleanRef: Pointer): Byte

        fun CFRelease(cfTypeRef: Pointer)

        companion object {
            private const val K_CF_STRING_ENCODING_UTF8 = 0x08000100

            val INSTANCE: CoreFoundationBridge =
                Native.load("CoreFoundation", CoreFoundationBridge::class.java)

            // Builds a temporary CFString key, which is released in every path. A null key or an
            // absent value gives null. The value comes from a Get call, so it is not released.
            fun getBooleanFromDictionary(dictionary: Pointer, key: String): Boolean? {
                val keyRef = INSTANCE.CFStringCreateWithCString(
                    alloc = null,
                    cStr = key,
                    encoding = K_CF_STRING_ENCODING_UTF8
                ) ?: return null
                try {
                    val valueRef = INSTANCE.CFDictionaryGetValue(dictionary, keyRef) ?: return null
                    // Any non-zero byte counts as true.
                    return INSTANCE.CFBooleanGetValue(valueRef) != 0.toByte()
                } finally {
                    INSTANCE.CFRelease(keyRef)
                }
            }
        }
    }

    companion object {
        private const val TAG = "MacSessionLockProbe"
    }
}
