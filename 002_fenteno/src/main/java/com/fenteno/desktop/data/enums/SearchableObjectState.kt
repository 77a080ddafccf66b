/*
 * Whether a search result comes from local data or the cloud.
 */
package com.fenteno.desktop.data.enums

enum class SearchableObjectState {
    LOCAL,
    CLOUD;
}
