/*
 * Contract for copying state from another object of type T into this one.
 */
package com.fenteno.desktop.base.ui.models

interface IAssignable<T> {
    fun assign(other: T)
}
