/*
 * Implements SideFilesListView.Factory by forwarding the five call-site arguments, unchanged and
 * in order, to a SideFilesListView_Factory, which adds the cell and skin factories. The static
 * create and createFactoryProvider each build one adapter and wrap it in InstanceFactory, so every
 * get on the result returns that adapter. They differ only in the Provider type returned.
 */
package com.fenteno.desktop.chat.side.childs.files.list;

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SideFilesListView_Factory_Impl implements SideFilesListView.Factory {
  private final SideFilesListView_Factory delegateFactory;

  SideFilesListView_Factory_Impl(SideFilesListView_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideFilesListView create(Function2<? super String, ? super String, Unit> openFile,
      SideFileContextMenuBuilder sideFileContextMenuBuilder,
      Function3<? super String, ? super Double, ? super Double, Unit> createContextMenu,
      Function1<? super String, Unit> checkExist, Function0<Unit> hideContextMenu) {
    // Nothing is checked or copied here; a null callback reaches the SideFilesListView constructor
    // as given.
    return delegateFactory.get(openFile, sideFileContextMenuBuilder, createContextMenu, checkExist, hideContextMenu);
  }

  public static Provider<SideFilesListView.Factory> create(
      SideFilesListView_Factory delegateFactory) {
    return InstanceFactory.create(new SideFilesListView_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideFilesListView.Factory> createFactoryProvider(
      SideFilesListView_Factory delegateFactory) {
    return InstanceFactory.create(new SideFilesListView_Factory_Impl(delegateFactory));
  }
}
