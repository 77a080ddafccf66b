/*
 * Adapts SideFilesListViewSkin_Factory to the SideFilesListViewSkin.Factory interface, so callers
 * pass only the control and the listener is filled in for them. Both static methods wrap one new
 * adapter in InstanceFactory, which returns that same adapter from every get. They differ only in
 * whether they return a javax.inject Provider or Dagger's own Provider.
 */
package com.fenteno.desktop.chat.side.childs.files.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SideFilesListViewSkin_Factory_Impl implements SideFilesListViewSkin.Factory {
  private final SideFilesListViewSkin_Factory delegateFactory;

  SideFilesListViewSkin_Factory_Impl(SideFilesListViewSkin_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideFilesListViewSkin create(SideFilesListView control) {
    return delegateFactory.get(control);
  }

  public static Provider<SideFilesListViewSkin.Factory> create(
      SideFilesListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new SideFilesListViewSkin_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideFilesListViewSkin.Factory> createFactoryProvider(
      SideFilesListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new SideFilesListViewSkin_Factory_Impl(delegateFactory));
  }
}
