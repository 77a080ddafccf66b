/*
 * Defines a named, localizable fragment that exposes an optional root view, a needShow flag,
 * lifecycle hooks and child handling. Every lifecycle hook is a no-op by default, so implementers
 * override only the ones they need. Children are added directly, and child dialogs are shown or
 * hidden by a string id.
 */
package com.fenteno.desktop.base.ui.interfaces

import javafx.scene.Parent

import kotlinx.coroutines.Job

interface IParentFragment : Localizable {
    val nameFragment: String
    var needShow: Boolean

    fun getRootView(): Parent?

    fun onFirstAttach() {
    }

    fun onBeforeShow() {
    }

    fun onAfterShow() {
    }

    fun onBeforeHide() {
    }

    fun onAfterHide() {
    }

    fun onDestroy() {
    }

    fun addChild(fragment: IParentFragment)

    /**
     * Returns a Job for the asynchronous show, which the caller can join or cancel.
     */
    fun showChildDialog(childID: String, value: IParentFragment): Job

    fun hideChildDialog(childID: String): Job
}
