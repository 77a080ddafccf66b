/*
 * Holds every loaded icon in one process-wide map keyed by name; setting an existing name replaces
 * that entry.
 */
package com.fenteno.desktop.base.ui.styles

import com.fenteno.desktop.base.ui.styles.objects.Icon

object Icons
{
    private val loadedIcons = HashMap<String, Icon>()

    operator fun set(name: String, value: Icon)
    {
        loadedIcons[name] = value
    }

    operator fun get(name: String): Icon?
    {
        return loadedIcons[name]
    }
}
