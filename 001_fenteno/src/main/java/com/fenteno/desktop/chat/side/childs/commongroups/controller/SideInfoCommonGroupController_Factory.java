/*
 * Creates SideInfoCommonGroupController objects that need one value known only at call time, the
 * owning SideInfoCommonGroupFragment, plus three injected ones. The caller passes the fragment to
 * get. The badge cell factory, locale service and list view come from providers held since create.
 * newInstance puts the four together in constructor order, with the fragment first. Because the
 * controller is given the badge cell factory and not a cell, it can make any number of cells
 * later.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.controller;

import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListView;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SideInfoCommonGroupController_Factory {
  // Holds a provider of the cell-making interface, not of cells, so get fetches one factory per
  // controller.
  private final Provider<CommonGroupBadgeCell.Factory> commonGroupBadgeCellFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<SideInfoCommonGroupListView> listViewProvider;

  private SideInfoCommonGroupController_Factory(
      Provider<CommonGroupBadgeCell.Factory> commonGroupBadgeCellFactoryProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<SideInfoCommonGroupListView> listViewProvider) {
    this.commonGroupBadgeCellFactoryProvider = commonGroupBadgeCellFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.listViewProvider = listViewProvider;
  }

  // The fragment is not checked here and goes to the constructor unchanged.
  public SideInfoCommonGroupController get(SideInfoCommonGroupFragment fragment) {
    return newInstance(fragment, commonGroupBadgeCellFactoryProvider.get(), localeServiceProvider.get(), listViewProvider.get());
  }

  public static SideInfoCommonGroupController_Factory create(
      Provider<CommonGroupBadgeCell.Factory> commonGroupBadgeCellFactoryProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<SideInfoCommonGroupListView> listViewProvider) {
    return new SideInfoCommonGroupController_Factory(commonGroupBadgeCellFactoryProvider, localeServiceProvider, listViewProvider);
  }

  public static SideInfoCommonGroupController newInstance(SideInfoCommonGroupFragment fragment,
      CommonGroupBadgeCell.Factory commonGroupBadgeCellFactory, ILocale localeService,
      SideInfoCommonGroupListView listView) {
    return new SideInfoCommonGroupController(fragment, commonGroupBadgeCellFactory, localeService, listView);
  }
}
