/*
 * Creates TagListPane objects through the no-argument constructor. create returns one shared
 * factory held in a nested holder class, which is initialised on first access, yet each get still
 * builds a new pane.
 */
package com.fenteno.desktop.chat.chat.base.views.tagpane;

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
public final class TagListPane_Factory implements Factory<TagListPane> {
  @Override
  public TagListPane get() {
    return newInstance();
  }

  public static TagListPane_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TagListPane newInstance() {
    return new TagListPane();
  }

  private static final class InstanceHolder {
    static final TagListPane_Factory INSTANCE = new TagListPane_Factory();
  }
}
