/*
 * Syncs providedLines with a new list by id while keeping existing objects: matches are updated in
 * place, unknown ids are appended, and missing ids are dropped.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel

/**
 * Мержит текущие провайденые линии с новыми
 * */
internal fun DefaultListClientsFragment<*>.mergeProvidedLines(newProvidedLines: List<ProvidedSupportLineModel>) {
    newProvidedLines.forEach { newLine ->
        val model = providedLines.firstOrNull { it.id == newLine.id }
        if (model != null) {
            if (model != newLine) {
                model.assign(newLine)
            }
        } else {
            providedLines.add(newLine)
        }
    }

    // Lines to drop are gathered first, so providedLines is not changed while it is being
    // filtered.
    val deletedLines = providedLines.filterTo(ArrayList<ProvidedSupportLineModel>()) { oldLine ->
        newProvidedLines.none { it.id == oldLine.id }
    }

    providedLines.removeAll(deletedLines)
}
