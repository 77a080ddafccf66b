/*
 * Merges a new provided-line list into providedLines by id.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel

private fun DefaultListClientsFragment<*>.syncProvidedLines(newProvidedLines: List<ProvidedSupportLineModel>): Boolean {
    // Matching ids are updated in place through assign, and unmatched ones are appended.
    for (providedLine in newProvidedLines) {
        val oldLine = providedLines.firstOrNull { it.id == providedLine.id }
        if (oldLine != null) oldLine.assign(providedLine)
        else providedLines.add(providedLine)
    }

    // Removals are gathered first, because providedLines cannot be changed while it is being
    // iterated.
    val removeProvidedLines = mutableListOf<ProvidedSupportLineModel>()
    for (oldProvidedLine in providedLines) {
        val newProvidedLine = newProvidedLines.firstOrNull { it.id == oldProvidedLine.id }
        if (newProvidedLine == null) removeProvidedLines.add(oldProvidedLine)
    }

    // The result is true only if something was removed. Old [A,B] and new [B,C] give true, while
    // additions alone give false.
    return providedLines.removeAll(removeProvidedLines)
}
