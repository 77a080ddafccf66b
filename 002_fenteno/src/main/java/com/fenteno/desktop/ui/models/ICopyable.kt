/*
 * Contract for producing a new copy of the implementing object.
 */
package com.fenteno.desktop.ui.models

interface ICopyable<T> {
    fun copy(): T
}
