/*
 * Two-state enum, LOCAL or CLOUD, with no stored codes or conversion methods.
 */
package com.fenteno.desktop.app.enums

enum class SearchableObjectState {
    LOCAL, CLOUD
}
