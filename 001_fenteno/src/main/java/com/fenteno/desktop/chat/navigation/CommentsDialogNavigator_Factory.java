/*
 * Supplies CommentsDialogNavigator objects to Dagger; create() hands out one shared factory, and
 * each get() builds a new navigator, since nothing is cached.
 */
package com.fenteno.desktop.chat.navigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommentsDialogNavigator_Factory implements Factory<CommentsDialogNavigator> {
  @Override
  public CommentsDialogNavigator get() {
    return newInstance();
  }

  public static CommentsDialogNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentsDialogNavigator newInstance() {
    return new CommentsDialogNavigator();
  }

  /**
   * Initialized on the first create() call, so the JVM builds the singleton lazily and only once.
   */
  private static final class InstanceHolder {
    static final CommentsDialogNavigator_Factory INSTANCE = new CommentsDialogNavigator_Factory();
  }
}
