/*
 * Supplies TicketTemplateEntityFactory objects, which need no dependencies. create always returns
 * one shared factory, and each get constructs a fresh object through newInstance.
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
    "rawtypes"
})
public final class TicketTemplateEntityFactory_Factory implements Factory<TicketTemplateEntityFactory> {
  @Override
  public TicketTemplateEntityFactory get() {
    return newInstance();
  }

  public static TicketTemplateEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketTemplateEntityFactory newInstance() {
    return new TicketTemplateEntityFactory();
  }

  // Initialized lazily on first access from create, with JVM class initialization guaranteeing a
  // single instance across threads.
  private static final class InstanceHolder {
    static final TicketTemplateEntityFactory_Factory INSTANCE = new TicketTemplateEntityFactory_Factory();
  }
}
