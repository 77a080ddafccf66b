/*
 * Contract for copying another instance's state into this one.
 */
package com.fenteno.desktop.ui.models

interface IAssignable<T> {
    fun assign(other: T)
}
