/*
 * Contract for producing a new object of type T from this one.
 */
package com.fenteno.desktop.base.ui.models

interface ICopyable<T> {
    fun copy(): T
}
