/*
 * A process-wide registry of icons by name: set replaces any existing entry, and get returns null
 * when the name is absent.
 */
package com.fenteno.desktop.style

import com.fenteno.desktop.style.objects.Icon

object Icons {
    private val loadedIcons = hashMapOf<String, Icon>()

    operator fun set(name: String, value: Icon) {
        loadedIcons[name] = value
    }

    operator fun get(name: String): Icon? {
        return loadedIcons[name]
    }

}
