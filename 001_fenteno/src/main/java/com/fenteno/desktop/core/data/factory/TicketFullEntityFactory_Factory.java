/*
 * Provides TicketFullEntityFactory to Dagger; the target takes nothing, so get() forwards to
 * newInstance(), which returns a new object per call.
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
public final class TicketFullEntityFactory_Factory implements Factory<TicketFullEntityFactory> {
  @Override
  public TicketFullEntityFactory get() {
    return newInstance();
  }

  public static TicketFullEntityFactory_Factory create() {
    // Hands out one shared holder, built once by the JVM when InstanceHolder is first used.
    return InstanceHolder.INSTANCE;
  }

  public static TicketFullEntityFactory newInstance() {
    return new TicketFullEntityFactory();
  }

  private static final class InstanceHolder {
    static final TicketFullEntityFactory_Factory INSTANCE = new TicketFullEntityFactory_Factory();
  }
}
