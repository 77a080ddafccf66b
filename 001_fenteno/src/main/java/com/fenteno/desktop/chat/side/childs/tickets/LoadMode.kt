/*
 * Lists three load sources: cache only, cloud only, or both.
 */
package com.fenteno.desktop.chat.side.childs.tickets

enum class LoadMode {
    FROM_CACHE,

    FROM_CLOUD,

    FROM_CACHE_AND_CLOUD
}
