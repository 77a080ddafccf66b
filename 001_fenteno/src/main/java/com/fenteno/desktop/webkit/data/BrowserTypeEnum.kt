/*
 * Two browser kinds: one for authorization, one for linking.
 */
package com.fenteno.desktop.webkit.data

enum class BrowserTypeEnum {
    AUTH,
    LINKING
}
