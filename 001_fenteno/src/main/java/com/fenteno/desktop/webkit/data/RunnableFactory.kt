/*
 * Builds a Runnable from a given instance of a Runnable type.
 */
package com.fenteno.desktop.webkit.data

interface RunnableFactory<T : java.lang.Runnable> {
    fun create(instance: T) : Runnable
}
