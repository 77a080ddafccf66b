/*
 * Supplies ReroutingBotOptionEntityFactory objects to Dagger; the target needs no dependencies, so
 * get() just forwards to newInstance(), and each call returns a new object.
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
public final class ReroutingBotOptionEntityFactory_Factory implements Factory<ReroutingBotOptionEntityFactory> {
  @Override
  public ReroutingBotOptionEntityFactory get() {
    return newInstance();
  }

  public static ReroutingBotOptionEntityFactory_Factory create() {
    // Never allocates: every call returns the same stateless factory, which the JVM creates once,
    // when InstanceHolder is first initialized.
    return InstanceHolder.INSTANCE;
  }

  public static ReroutingBotOptionEntityFactory newInstance() {
    return new ReroutingBotOptionEntityFactory();
  }

  private static final class InstanceHolder {
    static final ReroutingBotOptionEntityFactory_Factory INSTANCE = new ReroutingBotOptionEntityFactory_Factory();
  }
}
