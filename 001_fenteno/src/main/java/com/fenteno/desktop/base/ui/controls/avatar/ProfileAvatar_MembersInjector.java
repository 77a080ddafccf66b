/*
 * Sets only the imageLoader field of a ProfileAvatar. Unlike Avatar_MembersInjector, it holds no
 * DPI listener provider, and its injectImageLoader writes ProfileAvatar.imageLoader rather than
 * Avatar's field. injectMembers fetches the loader and assigns it through the static helper.
 */
package com.fenteno.desktop.base.ui.controls.avatar;

import com.fenteno.desktop.imageloader.IImageLoader;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ProfileAvatar_MembersInjector implements MembersInjector<ProfileAvatar> {
  private final Provider<IImageLoader> imageLoaderProvider;

  private ProfileAvatar_MembersInjector(Provider<IImageLoader> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(ProfileAvatar instance) {
    // Makes one provider call per injected avatar; nothing is cached in this class.
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<ProfileAvatar> create(
      Provider<IImageLoader> imageLoaderProvider) {
    return new ProfileAvatar_MembersInjector(imageLoaderProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.avatar.ProfileAvatar.imageLoader")
  public static void injectImageLoader(ProfileAvatar instance, IImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
