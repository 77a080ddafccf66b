/*
 * Supplies PinnedDialogNavigator objects to Dagger; create() always returns the same factory,
 * whose get() delegates to newInstance() for a fresh navigator each time.
 */
package com.fenteno.desktop.chat.navigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PinnedDialogNavigator_Factory implements Factory<PinnedDialogNavigator> {
  @Override
  public PinnedDialogNavigator get() {
    return newInstance();
  }

  public static PinnedDialogNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PinnedDialogNavigator newInstance() {
    return new PinnedDialogNavigator();
  }

  /**
   * Loaded only when create() first reads INSTANCE, so construction is lazy and happens once.
   */
  private static final class InstanceHolder {
    static final PinnedDialogNavigator_Factory INSTANCE = new PinnedDialogNavigator_Factory();
  }
}
