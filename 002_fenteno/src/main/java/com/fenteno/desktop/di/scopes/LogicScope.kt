/*
 * Declares a javax.inject scope annotation, retained at runtime, for scoped bindings.
 */
package com.fenteno.desktop.di.scopes

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LogicScope
