/*
 * Supplies LastReadMessageEntityFactory objects through Dagger's Factory interface. The target has
 * no dependencies, so get calls newInstance for a new object each time, and create returns one
 * shared factory object.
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
public final class LastReadMessageEntityFactory_Factory implements Factory<LastReadMessageEntityFactory> {
  @Override
  public LastReadMessageEntityFactory get() {
    return newInstance();
  }

  public static LastReadMessageEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LastReadMessageEntityFactory newInstance() {
    return new LastReadMessageEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Holder class defers construction until the first create call; the JVM initializes it exactly
     * once.
     */
    static final LastReadMessageEntityFactory_Factory INSTANCE = new LastReadMessageEntityFactory_Factory();
  }
}
