/*
 * Returns a bound reference to the fragment's showApp, for calling later.
 */
package com.fenteno.desktop.ui.stages.main.fragments

fun showAppAction(fragment: MainWindowFragment): () -> Unit = fragment::showApp
