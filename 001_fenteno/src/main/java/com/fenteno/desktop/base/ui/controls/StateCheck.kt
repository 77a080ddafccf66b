/*
 * Collects observables as states, clears them, and returns a value of T.
 */
package com.fenteno.desktop.base.ui.controls

import javafx.beans.Observable

interface StateCheck<T> {
    fun addStateToStack(vararg observable: Observable)

    fun clearStates()

    fun value(): T
}
