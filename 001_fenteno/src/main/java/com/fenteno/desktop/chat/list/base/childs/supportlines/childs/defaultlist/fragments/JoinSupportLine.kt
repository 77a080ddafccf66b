/*
 * Passes the public id straight to the support lines interactor.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

suspend fun DefaultListLinesFragment<*>.joinSupportLine(publicId: String) =
        supportLinesInteractor.joinSupportLine(publicId)
