/*
 * Acts as a Boolean callback that turns the page fragment's drag-and-drop on or off as given.
 */
package com.fenteno.desktop.page.page.fragment

private class NewChatDragNDropColleague(private val receiver: ChatPageFragment) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        receiver.setDragNDropEnabled(enabled)
    }
}
