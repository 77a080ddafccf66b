/*
 * Gives a StatusBoxSkin its XmppUtils helper by assigning the xmppUtils field. create stores a
 * Dagger Provider of XmppUtils, and each injectMembers call takes one instance from it and passes
 * it to the static injectXmppUtils. Other code can also call that setter with an XmppUtils it
 * already holds.
 */
package com.fenteno.desktop.base.ui.controls.statusbox;

import com.fenteno.desktop.ui.custom.controls.statusbox.StatusBoxSkin;

import com.fenteno.desktop.base.ui.utils.XmppUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StatusBoxSkin_MembersInjector implements MembersInjector<StatusBoxSkin> {
  private final Provider<XmppUtils> xmppUtilsProvider;

  private StatusBoxSkin_MembersInjector(Provider<XmppUtils> xmppUtilsProvider) {
    this.xmppUtilsProvider = xmppUtilsProvider;
  }

  @Override
  public void injectMembers(StatusBoxSkin instance) {
    // This runs on a skin that has already been built, so the skin's constructor cannot use the
    // value written here.
    injectXmppUtils(instance, xmppUtilsProvider.get());
  }

  public static MembersInjector<StatusBoxSkin> create(
      Provider<XmppUtils> xmppUtilsProvider) {
    return new StatusBoxSkin_MembersInjector(xmppUtilsProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.statusbox.StatusBoxSkin.xmppUtils")
  public static void injectXmppUtils(StatusBoxSkin instance, XmppUtils xmppUtils) {
    instance.xmppUtils = xmppUtils;
  }
}
