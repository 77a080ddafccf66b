/*
 * A JavaFX control holding an on/off state and an enabled flag, plus seven CSS-styleable
 * properties: four paints and three sizes. Drawing is left to ToggleSwitchSkin. All styleable
 * properties are built through one StyleablePropertyFactory, and getControlCssMetaData hands its
 * collected metadata to the CSS engine, so a stylesheet rule such as -color-on on the
 * toggle-switch class replaces the Kotlin default. state and enabled are created lazily, and
 * ToggleSwitchSkin requests both while registering its listeners. Changing them sets or clears the
 * on and disabled pseudo-classes for stylesheet selectors.
 */
package com.fenteno.desktop.base.ui.controls.toggle

import com.fenteno.desktop.style.Colors
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.css.CssMetaData
import javafx.css.PseudoClass
import javafx.css.Styleable
import javafx.css.StyleableObjectProperty
import javafx.css.StyleablePropertyFactory
import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.scene.paint.Paint

class ToggleSwitch(
        val stateSwitch: Boolean = true,
        val enabledSwitch: Boolean = true
) : Control() {

    /**
     * Seeded with Control's class-level CSS metadata; each styleable property below registers its
     * own entry here, and getControlCssMetaData returns the combined list.
     */
    private val styleablePropertyFactory = StyleablePropertyFactory<ToggleSwitch>(getClassCssMetaData())

    /**
     * The lambda lets the CSS engine reach this property on any ToggleSwitch instance, and the
     * last argument is used until a stylesheet sets -color-on; the cast narrows the factory's
     * StyleableProperty return type so the accessors below can call get and set.
     */
    private val colorOnButtonProperty: StyleableObjectProperty<Paint> = styleablePropertyFactory.createStyleablePaintProperty(
            this, "colorOn", "-color-on", { it.colorOnButtonProperty }, Colors.GREEN
    ) as StyleableObjectProperty<Paint>

    private val colorOffButtonProperty: StyleableObjectProperty<Paint> = styleablePropertyFactory.createStyleablePaintProperty(
            this, "colorOff", "-color-off", { it.colorOffButtonProperty }, Colors.COLOR_TOGGLE_SWITCH_OFF
    ) as StyleableObjectProperty<Paint>

    private val colorDisabledOnButtonProperty: StyleableObjectProperty<Paint> = styleablePropertyFactory.createStyleablePaintProperty(
            this, "colorDisabledOn", "-color-disabled-on", { it.colorDisabledOnButtonProperty }, Colors.DARK_TRANSPARENT
    ) as StyleableObjectProperty<Paint>

    private val colorDisabledOffButtonProperty: StyleableObjectProperty<Paint> = styleablePropertyFactory.createStyleablePaintProperty(
            this, "colorDisabledOff", "-color-disabled-off", { it.colorDisabledOffButtonProperty }, Colors.SHADOW
    ) as StyleableObjectProperty<Paint>

    private val switchWidthProperty: StyleableObjectProperty<Number> = styleablePropertyFactory.createStyleableNumberProperty(
            this, "switchWidth", "-switch-width", { it.switchWidthProperty }, 28.0
    ) as StyleableObjectProperty<Number>

    private val backsideHeightProperty: StyleableObjectProperty<Number> = styleablePropertyFactory.createStyleableNumberProperty(
            this, "backsideHeight", "-backside-height", { it.backsideHeightProperty }, 18.0
    ) as StyleableObjectProperty<Number>

    private val circleRadiusProperty: StyleableObjectProperty<Number> = styleablePropertyFactory.createStyleableNumberProperty(
            this, "circleRadius", "-circle-radius", { it.circleRadiusProperty }, 8.0
    ) as StyleableObjectProperty<Number>

    var colorOn: Paint
        get() = colorOnButtonProperty.get()
        set(value) = colorOnButtonProperty.set(value)

    /**
     * Exposed only as ObservableValue; ToggleSwitchSkin listens to each colour property and
     * repaints without animation when one changes.
     */
    fun colorOnProperty(): ObservableValue<Paint> = colorOnButtonProperty

    var colorOff: Paint
        get() = colorOffButtonProperty.get()
        set(value) = colorOffButtonProperty.set(value)

    fun colorOffProperty(): ObservableValue<Paint> = colorOffButtonProperty

    var colorDisabledOn: Paint
        get() = colorDisabledOnButtonProperty.get()
        set(value) = colorDisabledOnButtonProperty.set(value)

    fun colorDisabledOnProperty(): ObservableValue<Paint> = colorDisabledOnButtonProperty

    var colorDisabledOff: Paint
        get() = colorDisabledOffButtonProperty.get()
        set(value) = colorDisabledOffButtonProperty.set(value)

    fun colorDisabledOffProperty(): ObservableValue<Paint> = colorDisabledOffButtonProperty

    var switchWidth: Double
        get() = switchWidthProperty.get().toDouble()
        set(value) = switchWidthProperty.set(value)

    fun switchWidthProperty(): ObservableValue<Number> = switchWidthProperty

    var backsideHeight: Double
        get() = backsideHeightProperty.get().toDouble()
        set(value) = backsideHeightProperty.set(value)

    fun backsideHeightProperty(): ObservableValue<Number> = backsideHeightProperty

    var circleRadius: Double
        get() = circleRadiusProperty.get().toDouble()
        set(value) = circleRadiusProperty.set(value)

    fun circleRadiusProperty(): ObservableValue<Number> = circleRadiusProperty

    // Until the property is first requested, the constructor value is reported and writes are ignored.
    var state: Boolean
        get() = stateButtonProperty?.get() ?: stateSwitch
        set(value) = stateButtonProperty?.set(value) ?: Unit

    /**
     * Creates the property on the first call, seeded from stateSwitch, and returns that same
     * instance on every later call; each invalidation sets the :on pseudo-class when the value is
     * true and clears it when false.
     */
    fun stateProperty(): BooleanProperty = stateButtonProperty ?: run {
        stateButtonProperty = object : SimpleBooleanProperty(stateSwitch) {
            override fun getBean() = this@ToggleSwitch

            override fun getName(): String = "state"

            override fun invalidated() {
                pseudoClassStateChanged(pseudoClassOn, this.get())
            }
        }
        // The cast is needed because a mutable nullable var cannot be smart-cast after assignment;
        // it always holds the object created just above.
        stateButtonProperty as SimpleBooleanProperty
    }

    /**
     * Null until stateProperty is first called; while it is null the state accessor falls back to
     * stateSwitch.
     */
    private var stateButtonProperty: BooleanProperty? = null

    var enabled: Boolean
        get() = enabledButtonProperty?.get() ?: enabledSwitch
        set(value) = enabledButtonProperty?.set(value) ?: Unit

    /**
     * Same lazy pattern as stateProperty, seeded from enabledSwitch; the :disabled pseudo-class is
     * set while the value is false.
     */
    fun enabledProperty(): BooleanProperty = enabledButtonProperty ?: run {
        enabledButtonProperty = object : SimpleBooleanProperty(enabledSwitch) {
            override fun getBean() = this@ToggleSwitch

            override fun getName(): String = "enabled"

            override fun invalidated() {
                pseudoClassStateChanged(pseudoClassDisabled, !this.get())
            }
        }
        enabledButtonProperty as SimpleBooleanProperty
    }

    private var enabledButtonProperty: BooleanProperty? = null

    /**
     * Read only inside the invalidated callbacks, which cannot run before construction finishes,
     * so these are initialised in time.
     */
    private val pseudoClassOn = PseudoClass.getPseudoClass("on")
    private val pseudoClassDisabled = PseudoClass.getPseudoClass("disabled")

    init {
        // The class that stylesheet rules target to supply the custom properties declared above.
        styleClass.add("toggle-switch")
    }

    /**
     * Returns the factory's list so that -color-on, -switch-width and the other custom names are
     * recognised as CSS properties of this control.
     */
    override fun getControlCssMetaData(): MutableList<CssMetaData<out Styleable, *>> {
        return styleablePropertyFactory.cssMetaData
    }

    /**
     * Creating this skin also creates the lazy state and enabled properties, because its listener
     * setup requests them.
     */
    override fun createDefaultSkin(): Skin<*> {
        return ToggleSwitchSkin(this)
    }
}
