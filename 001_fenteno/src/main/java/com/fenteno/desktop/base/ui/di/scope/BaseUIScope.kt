/*
 * Scope annotation, retained at runtime, that BaseUIComponent and its scoped bindings are tied to.
 */
package com.fenteno.desktop.base.ui.di.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUIScope
