/*
 * Exposes CommentDialogController_Factory as the CommentDialogController.Factory interface, so
 * callers obtain a controller by passing only the fragment.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.controller;

import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class CommentDialogController_Factory_Impl implements CommentDialogController.Factory {
  private final CommentDialogController_Factory delegateFactory;

  CommentDialogController_Factory_Impl(CommentDialogController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CommentDialogController create(CommentDialogFragment fragment) {
    // The fragment is forwarded unchanged; all other controller dependencies come from the
    // delegate's providers.
    return delegateFactory.get(fragment);
  }

  public static Provider<CommentDialogController.Factory> create(
      CommentDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new CommentDialogController_Factory_Impl(delegateFactory));
  }

  /**
   * Same wrapper as create, typed as Dagger's internal Provider; InstanceFactory hands back this
   * single Impl on every get.
   */
  public static dagger.internal.Provider<CommentDialogController.Factory> createFactoryProvider(
      CommentDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new CommentDialogController_Factory_Impl(delegateFactory));
  }
}
