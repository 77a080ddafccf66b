/*
 * Makes the fragment's provided lines match a fresh list by id, keeping matched model objects and
 * reporting removals.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.ProvidedSupportLineModel

// Updates or adds the given lines, then drops local lines that are absent from them.
internal fun syncProvidedLines(
    newProvidedLines: List<ProvidedSupportLineModel>,
    fragment: DefaultListClientsFragment
): Boolean {
    newProvidedLines.forEach { newProvidedLine ->
        val providedLineModel = fragment.providedLines.firstOrNull { it.id == newProvidedLine.id }
        if (providedLineModel != null) {
            providedLineModel.assign(newProvidedLine)
        } else {
            fragment.providedLines.add(newProvidedLine)
        }
    }
    // Stale lines are collected first and removed afterwards, so the list is not changed while it
    // is being iterated.
    val linesForRemove = ArrayList<ProvidedSupportLineModel>()
    fragment.providedLines.forEach { line ->
        val containsInServer = newProvidedLines.firstOrNull { it.id == line.id }
        if (containsInServer == null) linesForRemove.add(line)
    }
    // True only when at least one stale line was removed, e.g. local {1,2} and new {2,3} give
    // {2,3} and true.
    return fragment.providedLines.removeAll(linesForRemove)
}
