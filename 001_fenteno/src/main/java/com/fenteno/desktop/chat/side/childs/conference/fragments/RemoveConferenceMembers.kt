/*
 * Removes the first member matching each given id, skipping unknown ids, then re-sorts the list
 * and updates its height.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

internal fun SideInfoConferenceFragment.removeConferenceMembers(removedMembers: ArrayList<String>) {
    removedMembers.forEach { removedId ->
        members.firstOrNull { it.id == removedId }?.let(members::remove)
    }

    controller.setSortedList()
    controller.updateListHeight()
}
