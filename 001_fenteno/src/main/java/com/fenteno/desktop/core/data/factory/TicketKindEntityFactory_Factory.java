/*
 * Supplies TicketKindEntityFactory to Dagger; it has no dependencies, so get() calls newInstance()
 * and returns a new object each time.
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
public final class TicketKindEntityFactory_Factory implements Factory<TicketKindEntityFactory> {
  @Override
  public TicketKindEntityFactory get() {
    return newInstance();
  }

  public static TicketKindEntityFactory_Factory create() {
    // No allocation here; every call returns the one instance created during InstanceHolder's
    // initialization.
    return InstanceHolder.INSTANCE;
  }

  public static TicketKindEntityFactory newInstance() {
    return new TicketKindEntityFactory();
  }

  private static final class InstanceHolder {
    static final TicketKindEntityFactory_Factory INSTANCE = new TicketKindEntityFactory_Factory();
  }
}
