/*
 * Offers ResponsibleEntityFactory to Dagger; it has no dependencies, so get() delegates to
 * newInstance(), which creates a new object per call.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ResponsibleEntityFactory_Factory implements Factory<ResponsibleEntityFactory> {
  @Override
  public ResponsibleEntityFactory get() {
    return newInstance();
  }

  public static ResponsibleEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ResponsibleEntityFactory newInstance() {
    return new ResponsibleEntityFactory();
  }

  // Lazy-holder idiom: the JVM builds INSTANCE once, when create() first touches this class.
  private static final class InstanceHolder {
    static final ResponsibleEntityFactory_Factory INSTANCE = new ResponsibleEntityFactory_Factory();
  }
}
