/*
 * Runtime-retained scope annotation that marks MediaComponent as the MediaScope component.
 */
package com.fenteno.media.ui.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MediaScope { }
