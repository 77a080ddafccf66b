/*
 * Builds SideFilesListView objects by joining five call-site values with a cell factory and a skin
 * factory taken from providers. The call-site values are four callbacks and a context menu
 * builder. create stores the two providers, and get reads both on each call. get then hands all
 * seven values to newInstance, call-site values first, in the order the constructor declares.
 */
package com.fenteno.desktop.chat.side.childs.files.list;

import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell;
import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SideFilesListView_Factory {
  private final Provider<SideFileCell.Factory> sideFileCellFactoryProvider;

  private final Provider<SideFilesListViewSkin.Factory> sideFilesListViewSkinFactoryProvider;

  private SideFilesListView_Factory(Provider<SideFileCell.Factory> sideFileCellFactoryProvider,
      Provider<SideFilesListViewSkin.Factory> sideFilesListViewSkinFactoryProvider) {
    this.sideFileCellFactoryProvider = sideFileCellFactoryProvider;
    this.sideFilesListViewSkinFactoryProvider = sideFilesListViewSkinFactoryProvider;
  }

  // The parameter order must match SideFilesListView.Factory.create, because the adapter forwards
  // its arguments straight through. openFile takes two Strings, createContextMenu takes a String
  // and two Doubles, checkExist takes one String, and hideContextMenu takes nothing.
  public SideFilesListView get(Function2<? super String, ? super String, Unit> openFile,
      SideFileContextMenuBuilder sideFileContextMenuBuilder,
      Function3<? super String, ? super Double, ? super Double, Unit> createContextMenu,
      Function1<? super String, Unit> checkExist, Function0<Unit> hideContextMenu) {
    return newInstance(openFile, sideFileContextMenuBuilder, createContextMenu, checkExist, hideContextMenu, sideFileCellFactoryProvider.get(), sideFilesListViewSkinFactoryProvider.get());
  }

  public static SideFilesListView_Factory create(
      Provider<SideFileCell.Factory> sideFileCellFactoryProvider,
      Provider<SideFilesListViewSkin.Factory> sideFilesListViewSkinFactoryProvider) {
    return new SideFilesListView_Factory(sideFileCellFactoryProvider, sideFilesListViewSkinFactoryProvider);
  }

  // Takes every dependency directly, with no providers, so a view can be built without a factory
  // instance; the argument order mirrors get.
  public static SideFilesListView newInstance(
      Function2<? super String, ? super String, Unit> openFile,
      SideFileContextMenuBuilder sideFileContextMenuBuilder,
      Function3<? super String, ? super Double, ? super Double, Unit> createContextMenu,
      Function1<? super String, Unit> checkExist, Function0<Unit> hideContextMenu,
      SideFileCell.Factory sideFileCellFactory,
      SideFilesListViewSkin.Factory sideFilesListViewSkinFactory) {
    return new SideFilesListView(openFile, sideFileContextMenuBuilder, createContextMenu, checkExist, hideContextMenu, sideFileCellFactory, sideFilesListViewSkinFactory);
  }
}
