/*
 * Adds a bit-flag interaction state to the canvas, kept in an integer property. Every real change
 * of the flags calls the subclass's `onStateChange`. The fill color is picked from the flags by
 * priority. An internal binding watches the observables given to `addStateChecker`, recomputes the
 * flags through `checkState` when they invalidate, and writes the result back into the flags. The
 * class is also a coroutine scope on `Dispatchers.Main`.
 */
package com.fenteno.desktop.base.ui.controls.canvas

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.StateCheck
import com.fenteno.desktop.dpi.IDpiCheck
import com.sun.javafx.collections.ImmutableObservableList
import javafx.beans.Observable
import javafx.beans.binding.ObjectBinding
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.value.ChangeListener
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.paint.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

abstract class BaseCanvasControl
    : BaseCanvas(), CoroutineScope, IDpiCheck {

    // This is a plain view of `stateFlagsProperty`, so every write goes through the property's
    // listeners.
    protected var stateFlags: Int
        get() = stateFlagsProperty.get()
        set(value) {
            stateFlagsProperty.set(value)
        }

    internal val stateFlagsProperty = SimpleIntegerProperty(0)

    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    init {
        screenDpiChangeListener.addListener(this)
        // The change listener fires only when the integer really changes, so writing the same
        // flags again calls nothing.
        stateFlagsProperty.addListener { _, _, _ -> this.onStateChange() }
    }

    // On a DPI change the subclass hook runs in place of the base `redraw`.
    override fun onScreenDPIChange() {
        this.onStateChange()
    }

    // The priority is disabled, then pressed or active, then hover. For example, with both DISABLE
    // and HOVER set, the result is `disableColor`, or `regularColor` when that is null.
    override fun getFillColor(): Color {
        if (getState(State.DISABLE))
            return this.disableColor ?: this.regularColor
        if (getState(State.PRESSED) || getState(State.ACTIVE))
            return this.activeColor ?: this.regularColor
        if (getState(State.HOVER))
            return this.hoverColor ?: this.regularColor

        return this.regularColor
    }

    // By default this returns the current flags, so the binding changes nothing until a subclass
    // overrides it.
    protected open fun checkState(): Int {
        return this.stateFlags
    }

    private val stateListener = object :
            ObjectBinding<Int>(),
            StateCheck<Int> {

        private val dependencies = ArrayList<Observable>()

        init {
            // The empty change listener keeps the binding observed, so it revalidates after each
            // invalidation. A binding that stays invalid sends no further invalidation events.
            addListener(ChangeListener<Int> { _, _, _ -> })
        }

        override fun onInvalidating() {
            // Recomputes through checkState and writes a non-null result into stateFlags.
            this.get()?.let { stateFlagsProperty.set(it) }
        }

        override fun value(): Int {
            return this.get()
        }

        // Each call adds to the watched set, and nothing is removed until `clearStates`.
        override fun addStateToStack(vararg observable: Observable) {
            this.dependencies.addAll(observable)
            bind(*observable)
        }

        override fun clearStates() {
            val observables = this.dependencies.toTypedArray()

            this.unbind(*observables)
            this.dependencies.clear()
        }

        // When `checkState` throws, the exception is logged and null is returned, so
        // `onInvalidating` leaves the flags unchanged.
        override fun computeValue(): Int? {
            return try {
                this@BaseCanvasControl.checkState()
            } catch (e: Exception) {
                logService.warning(
                        "CANVAS_CONTROL:" + this@BaseCanvasControl.id,
                        "Exception while evaluating binding: $e")
                null
            }
        }

        override fun dispose() {
            super.unbind(*(this.dependencies.toTypedArray()))
        }

        override fun getDependencies(): ObservableList<*>? {
            return when (this.dependencies.size) {
                0 -> FXCollections.emptyObservableList<Observable>()
                1 -> FXCollections.singletonObservableList(this.dependencies[0])
                else -> ImmutableObservableList(*this.dependencies.toTypedArray())
            }
        }
    }

    fun addStateChecker(vararg observable: Observable) {
        this.stateListener.addStateToStack(*observable)
    }

    // Each state is ORed in separately, so `onStateChange` may run once per newly set bit. For
    // example, flags 1 with a state value of 4 become 5.
    fun activateState(vararg state: State) {
        state.forEach { this.stateFlags = stateFlags or it.value }
    }

    fun clearStates() {
        this.stateListener.clearStates()
    }

    // This clears each state's bits with AND NOT, and a state whose bits are already clear causes
    // no change event.
    fun deActivateState(vararg state: State) {
        state.forEach { this.stateFlags = stateFlags and it.value.inv() }
    }

    // Every bit of the state's value must be set, so a state that spans several bits is true only
    // when all of them are on.
    fun getState(state: State): Boolean {
        return (stateFlags and state.value) == state.value
    }

    protected abstract fun onStateChange()

    // These helpers return a new integer and leave `stateFlags` alone. For example, `1 upState s`
    // with a value of 4 gives 5, and `5 downState s` gives 1.
    infix fun Int.upState(state: State) = this or state.value
    infix fun Int.downState(state: State) = this and state.value.inv()
    fun Int.turnState(state: State, value: Boolean) = if (value)
        this upState state else this downState state

    override fun dispose() {
        screenDpiChangeListener.removeListener(this)
    }


}
