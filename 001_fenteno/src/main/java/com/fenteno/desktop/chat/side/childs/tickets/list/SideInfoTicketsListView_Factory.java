/*
 * Supplies SideInfoTicketsListView instances for injection, giving each view a
 * SideInfoTicketsListViewSkin.Factory rather than a finished skin. A skin is built from a
 * SideInfoTicketsListView, and that view does not exist until its constructor runs, so a ready
 * skin could not be passed in at this point.
 */
package com.fenteno.desktop.chat.side.childs.tickets.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class SideInfoTicketsListView_Factory implements Factory<SideInfoTicketsListView> {
  private final Provider<SideInfoTicketsListViewSkin.Factory> sideInfoTicketsListViewSkinFactoryProvider;

  private SideInfoTicketsListView_Factory(
      Provider<SideInfoTicketsListViewSkin.Factory> sideInfoTicketsListViewSkinFactoryProvider) {
    this.sideInfoTicketsListViewSkinFactoryProvider = sideInfoTicketsListViewSkinFactoryProvider;
  }

  @Override
  public SideInfoTicketsListView get() {
    return newInstance(sideInfoTicketsListViewSkinFactoryProvider.get());
  }

  public static SideInfoTicketsListView_Factory create(
      Provider<SideInfoTicketsListViewSkin.Factory> sideInfoTicketsListViewSkinFactoryProvider) {
    return new SideInfoTicketsListView_Factory(sideInfoTicketsListViewSkinFactoryProvider);
  }

  public static SideInfoTicketsListView newInstance(
      SideInfoTicketsListViewSkin.Factory sideInfoTicketsListViewSkinFactory) {
    return new SideInfoTicketsListView(sideInfoTicketsListViewSkinFactory);
  }
}
