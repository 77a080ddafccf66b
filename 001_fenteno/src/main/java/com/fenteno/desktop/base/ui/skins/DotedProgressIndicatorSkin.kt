/*
 * Draws a ProgressIndicator as a row of circles. In indeterminate mode an IndeterminateSpinner, an
 * HBox of Circle nodes, fades the dots in a looping wave; in determinate mode a
 * DeterminateIndicator Region takes its place. Three CSS properties, -fx-progress-color,
 * -fx-dot-count and -fx-dot-radius, live on the skin and are pushed into whichever indicator is
 * current, and they also fix the control's size at 3·radius·count by 2·radius. initialize() picks
 * the indicator from the indeterminate flag and reruns when that flag flips. updateAnimation()
 * plays the spinner only while the control sits in a showing window, and it is rechecked on scene,
 * tree-visibility and window changes.
 */
package com.fenteno.desktop.base.ui.skins

import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.logger.ILogService
import com.sun.javafx.scene.NodeHelper
import java.util.Arrays
import javafx.animation.Transition
import javafx.application.Platform
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.css.CssMetaData
import javafx.css.StyleConverter
import javafx.css.Styleable
import javafx.css.StyleableObjectProperty
import javafx.css.StyleableProperty
import javafx.css.converter.PaintConverter
import javafx.geometry.NodeOrientation
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.SkinBase
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.scene.paint.Color
import javafx.scene.paint.Paint
import javafx.scene.shape.Circle
import javafx.stage.Window
import javafx.util.Duration
import javax.inject.Inject

/**
 * The CssMetaData objects in the companion cast the control's skin to this class, so the three CSS
 * properties only resolve while this skin is the installed one.
 */
class DotedProgressIndicatorSkin(val control: ProgressIndicator) : SkinBase<ProgressIndicator>(control) {

    @Inject
    lateinit var logService: ILogService

    private val dotRadiusDefault = 5.0
    private val dotCountDefault = 3
    private val progressColorProperty =
        object : StyleableObjectProperty<Paint>() {
            override fun invalidated() {
                val c = get()
                // A non-Color paint such as a gradient is refused. The property is unbound and
                // reset to null first, which reruns invalidated() with null and clears both
                // indicators' fill, and only then is the exception thrown.
                if (c != null && c !is Color) {
                    if (isBound) {
                        unbind()
                    }
                    set(null)
                    throw IllegalArgumentException("Only Color objects are supported")
                }
                if (spinnerindicator != null) {
                    spinnerindicator!!.fillColor = c
                }
                if (determinateIndicator != null) {
                    determinateIndicator!!.fillColor = c
                }
            }

            override fun getBean(): Any {
                return this@DotedProgressIndicatorSkin
            }

            override fun getName(): String {
                return "progressColorProperty"
            }

            override fun getCssMetaData(): CssMetaData<out Styleable?, Paint> {
                return PROGRESS_COLOR
            }
        }
    private val dotCountProperty =
        object : StyleableObjectProperty<Number>(dotCountDefault) {
            override fun invalidated() {
                // Setting the spinner's dotCount rebuilds its circles. The pref size follows the
                // 3·radius-per-dot rule, e.g. 4 dots at radius 5 give 60 by 10.
                spinnerindicator?.dotCount = value?.toInt()
                skinnable.setPrefSize(dotRadius * 3 * value.toInt(), dotRadius * 2)
            }

            override fun getBean(): Any {
                return this@DotedProgressIndicatorSkin
            }

            override fun getName(): String {
                return "progressDotCountProperty"
            }

            override fun getCssMetaData(): CssMetaData<out Styleable?, Number> {
                return DOT_COUNT
            }
        }
    private val dotRadiusProperty =
        object : StyleableObjectProperty<Number>(dotRadiusDefault) {
            override fun invalidated() {
                // Changing the spinner's radius also changes its HBox spacing. The pref size uses
                // the same rule, e.g. radius 4 with 3 dots gives 36 by 8.
                spinnerindicator?.dotRadius = value.toDouble()
                skinnable.setPrefSize(value.toDouble() * 3 * dotCount, value.toDouble() * 2)
            }

            override fun getBean(): Any {
                return this@DotedProgressIndicatorSkin
            }

            override fun getName(): String {
                return "progressDotRadiusProperty"
            }

            override fun getCssMetaData(): CssMetaData<out Styleable?, Number> {
                return DOT_RADIUS
            }
        }
    private var spinnerindicator: IndeterminateSpinner? = null
    private var determinateIndicator: DeterminateIndicator? = null
    /**
     * Kept so updateWindowListeners() can unregister exactly the properties it registered on.
     */
    private var windowProperty: ReadOnlyObjectProperty<Window?>? = null
    private var windowShowingProperty: ReadOnlyBooleanProperty? = null

    init {
        // Pinning min and max to the pref size means the control is always laid out at exactly the
        // pref size set below, which is 45 by 10 for the defaults of 3 dots of radius 5.
        skinnable.minHeight = Region.USE_PREF_SIZE
        skinnable.minWidth = Region.USE_PREF_SIZE
        skinnable.maxWidth = Region.USE_PREF_SIZE
        skinnable.maxHeight = Region.USE_PREF_SIZE
        skinnable.setPrefSize(dotRadiusDefault * 3 * dotCountDefault, dotRadiusDefault * 2)
        // Flipping indeterminate replaces the child node, while progress changes only reach the
        // determinate indicator.
        registerChangeListener(control.indeterminateProperty()) { initialize() }
        registerChangeListener(control.progressProperty()) { updateProgress() }
        registerChangeListener(control.sceneProperty()) { updateAnimation() }
        registerChangeListener(NodeHelper.treeVisibleProperty(control)) { updateAnimation() }
        // Window listeners are hooked only if the control already has a scene with a window at
        // this point; the scene listener above only reruns updateAnimation().
        updateWindowListeners()
        // No component injects this skin, and initialize() hands the logger to the spinner.
        logService = GlobalComponents.utilsComponent.getLogService()
        initialize()
    }

    internal val progressColor: Paint
        get() = progressColorProperty.get()
    internal val dotCount: Int
        get() = dotCountProperty.get().toInt()
    internal val dotRadius: Double
        get() = dotRadiusProperty.get().toDouble()

    protected fun initialize() {
        if (control.isIndeterminate) {
            determinateIndicator = null
            // A fresh spinner is built on every call, reading the current CSS values, and setAll
            // drops the previous child.
            spinnerindicator = IndeterminateSpinner(progressColorProperty.get(), dotCount, dotRadius, logService)
            children.setAll(spinnerindicator)
            // The transition only runs via updateAnimation(), which keeps a spinner built while
            // hidden stopped.
            if (!NodeHelper.isTreeVisible(control)) {
                spinnerindicator!!.stopAnimation()
            }
            updateAnimation()
        } else {
            // The old spinner's endlessly repeating transition is stopped before the spinner is
            // dropped.
            if (spinnerindicator != null) {
                spinnerindicator!!.stopAnimation()
                spinnerindicator = null
            }
            determinateIndicator = DeterminateIndicator(control, this, progressColorProperty.get())
            children.setAll(determinateIndicator)
        }
    }

    override fun dispose() {
        super.dispose()
        // The transition repeats indefinitely, so it is stopped explicitly once the skin is
        // removed.
        spinnerindicator?.stopAnimation()
    }

    protected fun updateProgress() {
        if (determinateIndicator != null) determinateIndicator!!.updateProgress(control.progress)
    }

    protected fun pauseTimeline(pause: Boolean) {
        // This only acts in indeterminate mode, and both calls do nothing if no spinner exists
        // yet.
        if (skinnable.isIndeterminate) {
            if (pause) {
                spinnerindicator?.stopAnimation()
            } else {
                spinnerindicator?.playAnimation()
            }
        }
    }

    protected fun updateAnimation() {
        // Visible requires all of the following: the visible flag is set, the control has a
        // parent, its scene's window is showing, and every ancestor is showing. Any missing link
        // pauses the spinner, e.g. a control in a hidden window stops animating.
        val visible =
            control.isVisible && control.parent != null && control.scene != null && control.scene.window != null && control.scene.window.isShowing && NodeHelper.isTreeShowing(
                control
            )
        pauseTimeline(!visible)
    }

    private fun updateWindowListeners() {
        // When the scene's window changes, the old window, showing and dotCount listeners are
        // removed before new ones are added, so repeated window changes never stack duplicate
        // listeners.
        if (windowProperty != null) {
            unregisterChangeListeners(windowProperty)
            windowProperty = null
            unregisterChangeListeners(windowShowingProperty)
            windowShowingProperty = null
            unregisterChangeListeners(dotCountProperty)
        }
        if (control.scene != null && control.scene.window != null) {
            windowProperty = control.scene.windowProperty()
            // Both non-null assertions are covered by the check on the line above.
            windowShowingProperty = windowProperty!!.value!!.showingProperty()
            registerChangeListener(windowProperty) {
                updateWindowListeners()
                updateAnimation()
            }
            registerChangeListener(
                windowShowingProperty
            ) { updateAnimation() }
            // A dot-count change rebuilds the whole spinner through initialize(). This runs after
            // the property's own invalidated() has already rebuilt the old spinner's dots.
            registerChangeListener(dotCountProperty) { initialize() }
        }
    }

    /**
     * Region shown in determinate mode. It receives the fill through fillColor, and a progress
     * change only requests a layout pass.
     */
    private inner class DeterminateIndicator(
        control: ProgressIndicator, skin: DotedProgressIndicatorSkin,
        fillOverride: Paint?
    ) : Region() {
        var fillColor: Paint? = null

        fun setFillOverride(fillOverride: Paint) {
        }

        fun updateProgress(progress: Double) {
            requestLayout()
        }

        fun layoutIndicator() {
        }
    }

    /**
     * A row of Circle nodes whose opacities are driven by DotProgressTransition; every change to
     * the set of circles goes through rebuild().
     */
    internal inner class IndeterminateSpinner(
        fillColor: Paint?,
        dotCount: Int,
        dotRadius: Double,
        val logService: ILogService
    ) :
        HBox() {
        /**
         * The setter recolours the existing circles, and circles created later in rebuild() read
         * this field.
         */
        var fillColor: Paint? = null
            set(value) {
                field = value
                for (c in dotList) c.fill = value
            }
        var dotCount: Int? = null
            set(value) {
                field = value
                rebuild()
            }
        var dotRadius = 5.0
            set(value) {
                field = value
                // Spacing equals the radius, so n dots span 2rn + r(n−1) = 3rn − r, leaving r of
                // slack inside the skin's 3rn width; e.g. 3 dots of radius 5 span 40 of 45.
                spacing = value
                for (c in dotList) c.radius = value
            }

        private val dotList = ArrayList<Circle>()
        private val animation = DotProgressTransition(dotList)

        /**
         * The property initializers above have already run, so dotList exists here. The dotCount
         * setter builds circles with the default radius 5.0, the dotRadius setter then resizes
         * them, and the final rebuild() recreates them with all three values in place.
         */
        init {
            this.fillColor = fillColor
            this.dotCount = dotCount
            this.dotRadius = dotRadius
            nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
            styleClass.setAll("dot-progress-bar")
            rebuild()
        }

        fun playAnimation() {
            // Off the FX thread the call is logged with a stack trace and ignored, leaving the
            // animation in its previous state.
            if (!Platform.isFxApplicationThread()) {
                logService.error("JavaFx Thread checker",
                    "***Trying to play doted progress from non-FX thread! Return***")
                logService.info("JavaFx Thread checker", Arrays.toString(Thread.currentThread().stackTrace))
                return
            }
            animation.play()
        }

        fun stopAnimation() {
            if (!Platform.isFxApplicationThread()) {
                logService.error("JavaFx Thread checker",
                    "***Trying to stop doted progress from non-FX thread! Return***")
                logService.info("JavaFx Thread checker", Arrays.toString(Thread.currentThread().stackTrace))
                return
            }
            animation.stop()
        }

        private fun rebuild() {
            // Off the FX thread nothing is rebuilt, so the old circles stay even though dotCount
            // already holds the new value.
            if (!Platform.isFxApplicationThread()) {
                logService.error("JavaFx Thread checker",
                    "***Trying to stop doted progress from non-FX thread (in rebuild)! Return***")
                logService.info("JavaFx Thread checker", Arrays.toString(Thread.currentThread().stackTrace))
                return
            }
            // The transition is stopped here and not restarted; it resumes only on the next
            // playAnimation(), e.g. from updateAnimation().
            animation.stop()
            dotList.clear()
            // A null count yields an empty row, and the transition then loops over no dots.
            if (dotCount != null) {
                for (i in 0 until dotCount!!) {
                    dotList.add(Circle(dotRadius, fillColor))
                }
            }
            children.setAll(dotList)
        }

        /**
         * It holds the spinner's own dotList instance, so circles created by rebuild() are
         * animated without making a new transition.
         */
        private inner class DotProgressTransition(val dotList: ArrayList<Circle>) : Transition() {
            init {
                // The value −1 is Animation.INDEFINITE, so the 800 ms cycle repeats until stop()
                // is called.
                cycleCount = -1
                setCycleDuration(Duration(800.0))
            }

            // Runs a sine-shaped opacity wave across the dots, one period per cycle
            override fun interpolate(frac: Double) {
                // Dot i is offset by i·180/n degrees, so the dots span half a period. JavaFX
                // treats opacity below 0 as 0, so each dot is lit for half of every cycle. With 3
                // dots, frac 0 gives −0.87, −0.87 and 0 (all dark); frac 0.25 gives 0.5, −0.5 and
                // −1; frac 0.5 gives 0.87, 0.87 and 0.
                for (i in 1..dotList.size) dotList[i - 1].setOpacity(-Math.sin(Math.toRadians(i * 180.0 / dotList.size - frac * 360)))
            }
        }
    }

    override fun getCssMetaData(): List<CssMetaData<out Styleable?, *>> {
        // Returns only the three skin properties declared in the companion.
        return classCssMetaData
    }

    /**
     * Min, pref and max width all come from this method, and the height methods return 2·radius.
     * This matches the pref size set by the property handlers, so layout cannot stretch or squeeze
     * the control.
     */
    override fun computeMinWidth(
        height: Double, topInset: Double, rightInset: Double, bottomInset: Double,
        leftInset: Double
    ): Double {
        return dotRadius * 3 * dotCount
    }

    override fun computePrefWidth(
        height: Double, topInset: Double, rightInset: Double, bottomInset: Double,
        leftInset: Double
    ): Double {
        return computeMinWidth(height, topInset, rightInset, bottomInset, leftInset)
    }

    override fun computeMaxWidth(
        height: Double, topInset: Double, rightInset: Double, bottomInset: Double,
        leftInset: Double
    ): Double {
        return computeMinWidth(height, topInset, rightInset, bottomInset, leftInset)
    }

    override fun computeMinHeight(
        width: Double, topInset: Double, rightInset: Double, bottomInset: Double,
        leftInset: Double
    ): Double {
        return dotRadius * 2
    }

    override fun computeMaxHeight(
        width: Double, topInset: Double, rightInset: Double, bottomInset: Double,
        leftInset: Double
    ): Double {
        return dotRadius * 2
    }

    override fun computePrefHeight(
        width: Double, topInset: Double, rightInset: Double, bottomInset: Double,
        leftInset: Double
    ): Double {
        return dotRadius * 2
    }

    companion object {
        /**
         * Each isSettable returns false while its property is bound, so a stylesheet never
         * overrides a binding.
         */
        private val PROGRESS_COLOR: CssMetaData<ProgressIndicator, Paint> =
            object : CssMetaData<ProgressIndicator, Paint>("-fx-progress-color",
                PaintConverter.getInstance()) {
                override fun isSettable(n: ProgressIndicator): Boolean {
                    val skin = n.skin as DotedProgressIndicatorSkin
                    return !skin.progressColorProperty.isBound
                }

                override fun getStyleableProperty(n: ProgressIndicator): StyleableProperty<Paint> {
                    val skin = n.skin as DotedProgressIndicatorSkin
                    return skin.progressColorProperty as StyleableProperty<Paint>
                }
            }
        /**
         * The size converter yields a Number that dotCount truncates with toInt(), so a CSS value
         * of 4.7 gives 4 dots.
         */
        private val DOT_COUNT: CssMetaData<ProgressIndicator, Number> =
            object : CssMetaData<ProgressIndicator, Number>("-fx-dot-count",
                StyleConverter.getSizeConverter(), 3) {
                override fun isSettable(n: ProgressIndicator): Boolean {
                    val skin = n.skin as DotedProgressIndicatorSkin
                    return !skin.dotCountProperty.isBound
                }

                override fun getStyleableProperty(n: ProgressIndicator): StyleableProperty<Number> {
                    val skin = n.skin as DotedProgressIndicatorSkin
                    return skin.dotCountProperty as StyleableProperty<Number>
                }
            }
        private val DOT_RADIUS: CssMetaData<ProgressIndicator, Number> =
            object : CssMetaData<ProgressIndicator, Number>("-fx-dot-radius",
                StyleConverter.getSizeConverter(), 5.0) {
                override fun isSettable(n: ProgressIndicator): Boolean {
                    val skin = n.skin as DotedProgressIndicatorSkin
                    return !skin.dotRadiusProperty.isBound
                }

                override fun getStyleableProperty(n: ProgressIndicator): StyleableProperty<Number> {
                    val skin = n.skin as DotedProgressIndicatorSkin
                    return skin.dotRadiusProperty as StyleableProperty<Number>
                }
            }

        /**
         * These are the only CSS properties this skin contributes, and getCssMetaData() returns
         * this list through classCssMetaData.
         */
        val STYLEABLES: List<CssMetaData<out Styleable?, *>> =
            listOf(PROGRESS_COLOR,
                DOT_COUNT,
                DOT_RADIUS,
                )

        val classCssMetaData: List<CssMetaData<out Styleable?, *>>
            get() = STYLEABLES
    }
}
