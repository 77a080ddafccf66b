/*
 * Email confirmation step of the profile page. When the avatar string is not empty, loading starts
 * at construction and the result is kept in avatarImage. The controller exists only between
 * onBeforeShow and onAfterHide, so the callback touches the view only while the fragment is shown.
 * onBeforeShow reapplies the kept result to each new controller. Going back shows info on the root
 * fragment, and going forward does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.confirmemail.fragment

import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.confirmemail.controller.ConfirmEmailController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.utils.ImageLoader

import java.util.HashMap

import javafx.scene.image.Image

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfirmEmailFragment(
    private val rootFragment: ProfilePageFragment,
    avatar: String
) : BaseProfileFragment<ConfirmEmailController, ConfirmEmailFragment>() {

    /**
     * When no avatar was given, onBeforeShow skips both setters and the layout keeps its default
     * look.
     */
    private val hasAvatar = avatar.isNotEmpty()

    private var avatarImage: Image? = null

    /**
     * A null image means loading failed, so the placeholder is shown. Both calls are skipped while
     * the controller is null; onBeforeShow applies the kept result.
     */
    private val imageLoadCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            avatarImage = image
            if (image != null) {
                controller?.setAvatar(image)
            } else {
                controller?.setPlaceHolder()
            }
        }
    }

    init {
        if (avatar.isNotEmpty()) {
            controller?.setPlaceHolder()
            // The result arrives through imageLoadCallback and may come after the fragment is
            // shown. That is why both the callback and onBeforeShow apply it.
            ImageLoader.get(null, avatar, 256.0, false, false, false, imageLoadCallback)
        }
    }

    override var controller: ConfirmEmailController? = null

    override val nameFragment: String
        get() = this::class.java.name

    override fun onBeforeShow() {
        // A new controller is built on every show, so the avatar state must be applied again. A
        // null avatarImage here means loading has not finished or has failed, and the placeholder
        // stays until the callback runs.
        controller = ConfirmEmailController(this, "/ui/profile/confirm_email.fxml")
        if (hasAvatar) {
            val image = avatarImage
            if (image != null) {
                controller?.setAvatar(image)
            } else {
                controller?.setPlaceHolder()
            }
        }
    }

    /**
     * Once the controller is dropped, later load results only update avatarImage.
     */
    override fun onAfterHide() {
        controller = null
    }

    override val searchWords = HashMap<String, String>()

    override fun createSearchWords() {
    }

    override fun wantNext(): Job {
        return this.launch {
        }
    }

    /**
     * This is launched in the fragment's coroutine scope, and the returned Job lets the caller
     * wait on it or cancel it.
     */
    override fun wantPrev(): Job {
        return this.launch {
            rootFragment.showInfo()
        }
    }
}
