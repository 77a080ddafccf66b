/*
 * Adapts a link click event into a plain callback that receives only the clicked link string.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.events.LinkClickEvent

import javafx.event.EventHandler

internal class LinkClickHandler(private val onClick: (String) -> Unit): EventHandler<LinkClickEvent> {

    override fun handle(it: LinkClickEvent) {
        onClick(it.link)
    }

}
