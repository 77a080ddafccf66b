/*
 * Passes loaded images into the fragment's avatar channel from a coroutine launched on the
 * fragment.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import com.fenteno.desktop.base.ui.controls.ImageLoadCallback

import javafx.scene.image.Image

import kotlinx.coroutines.launch

internal class AuthFormImageLoadCallback(
    private val id: String,
    private val fragment: AuthFormFragment
) : ImageLoadCallback {
    override fun load(image: Image, keyCallback: String) {
        // Images loaded under any other key are ignored.
        if (id == keyCallback) {
            fragment.launch {
                fragment.avatarChannel.send(image)
            }
        }
    }
}
