/*
 * Supplies LinkedMessageInfoFactory objects through Dagger's Factory interface. Each get builds a
 * new instance with no arguments, and create returns a single shared factory object kept in a lazy
 * holder.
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
public final class LinkedMessageInfoFactory_Factory implements Factory<LinkedMessageInfoFactory> {
  @Override
  public LinkedMessageInfoFactory get() {
    return newInstance();
  }

  public static LinkedMessageInfoFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LinkedMessageInfoFactory newInstance() {
    return new LinkedMessageInfoFactory();
  }

  private static final class InstanceHolder {
    /**
     * Created once, on the first create call that loads InstanceHolder, and then shared.
     */
    static final LinkedMessageInfoFactory_Factory INSTANCE = new LinkedMessageInfoFactory_Factory();
  }
}
