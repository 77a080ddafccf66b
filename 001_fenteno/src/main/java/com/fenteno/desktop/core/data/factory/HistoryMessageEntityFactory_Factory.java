/*
 * Supplies HistoryMessageEntityFactory objects through Dagger's Factory interface. get creates a
 * new instance on each call via newInstance, while create hands back the same dependency-free
 * factory object every time.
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
public final class HistoryMessageEntityFactory_Factory implements Factory<HistoryMessageEntityFactory> {
  @Override
  public HistoryMessageEntityFactory get() {
    return newInstance();
  }

  public static HistoryMessageEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HistoryMessageEntityFactory newInstance() {
    return new HistoryMessageEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded by create, then reused for every later call.
     */
    static final HistoryMessageEntityFactory_Factory INSTANCE = new HistoryMessageEntityFactory_Factory();
  }
}
