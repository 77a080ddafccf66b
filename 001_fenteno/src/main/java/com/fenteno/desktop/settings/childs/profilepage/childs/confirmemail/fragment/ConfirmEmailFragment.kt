/*
 * Fragment for the confirm-email profile page. `onBeforeShow` creates a fresh controller on each
 * show, and `onAfterHide` drops it. The image-load callback and `checkValid` act through the
 * nullable controller, so image results that arrive while hidden are ignored. Going back launches
 * a coroutine that asks the parent profile page to show its info page, while going forward
 * launches an empty job.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.confirmemail.fragment

import com.fenteno.desktop.imageloader.IImageLoadCallback
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.settings.childs.profilepage.base.fragment.BaseProfileFragment
import com.fenteno.desktop.settings.childs.profilepage.childs.confirmemail.controller.ConfirmEmailController
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment

import java.util.HashMap

import javafx.scene.image.Image

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfirmEmailFragment(private val rootFragment: ProfilePageFragment, avatar: String) : BaseProfileFragment<ConfirmEmailController>() {
    override lateinit var logService: ILogService

    /**
     * A null image switches the avatar to the placeholder. When no controller exists, nothing
     * happens.
     */
    private var imageLoadCallback = object : IImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            if (image != null) {
                controller?.setAvatar(image)
            } else {
                controller?.setPlaceHolder()
            }
        }
    }

    override var controller: ConfirmEmailController? = null

    /**
     * Replaces the base class's map with an empty one. `createSearchWords` adds no entries.
     */
    override val searchWords: HashMap<String, String> = hashMapOf()

    override fun onBeforeShow() {
        controller = ConfirmEmailController(this, "/ui/profile/confirm_email.fxml")
    }

    override fun onAfterHide() {
        controller = null
    }

    override fun createSearchWords() {

    }

    override val nameFragment: String
        get() = this::class.java.name

    override fun wantNext(): Job {
        // Launches an empty coroutine, so the caller still gets a `Job` to wait on.
        return launch {

        }
    }

    override fun wantPrev(): Job {
        // Runs in the fragment's own coroutine scope and hands navigation back to the parent
        // `ProfilePageFragment`.
        return launch {
            rootFragment.showInfo()
        }
    }
}
