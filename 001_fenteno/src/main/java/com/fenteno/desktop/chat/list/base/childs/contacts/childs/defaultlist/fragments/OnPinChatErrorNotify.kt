/*
 * Shows the pin-limit notice, looked up through the locale service, on the fragment's controller;
 * yields null when no controller is set.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

internal class OnPinChatErrorNotify(
    private val fragment: DefaultListContactsFragment<*>,
) {

    suspend operator fun invoke(): Unit? {
        return fragment.controller?.showNotify(
            fragment.localeService.tr("list_notify.pin_limit"))
    }
}
