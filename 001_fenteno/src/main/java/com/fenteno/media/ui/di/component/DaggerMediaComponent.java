/*
 * Builds the media injection component. The Builder requires a UtilsComponent, and build wraps it
 * in MediaComponentImpl. Each inject call then reads services from that UtilsComponent during the
 * injection and writes them into the target's fields through the static members-injector helpers.
 * No service is cached here, so every injection asks UtilsComponent again.
 */
package com.fenteno.media.ui.di.component;

import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.media.ui.childs.talkingpanel.skin.MovableTalkingPanelSkin;
import com.fenteno.media.ui.childs.talkingpanel.skin.MovableTalkingPanelSkin_MembersInjector;
import com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment;
import com.fenteno.media.ui.voicecallnew.fragments.VoiceCallFragment_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMediaComponent {
  private DaggerMediaComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private UtilsComponent utilsComponent;

    private Builder() {
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      // A null argument is rejected here, so the error shows up where the value is passed, not
      // later at build.
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public MediaComponent build() {
      // Throws if utilsComponent was never set, so build can never return a component whose
      // service source is null.
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      return new MediaComponentImpl(utilsComponent);
    }
  }

  private static final class MediaComponentImpl implements MediaComponent {
    private final UtilsComponent utilsComponent;

    private final MediaComponentImpl mediaComponentImpl = this;

    MediaComponentImpl(UtilsComponent utilsComponentParam) {
      this.utilsComponent = utilsComponentParam;


    }

    @Override
    public void inject(MovableTalkingPanelSkin skin) {
      injectMovableTalkingPanelSkin(skin);
    }

    @Override
    public void inject(VoiceCallFragment fragment) {
      injectVoiceCallFragment(fragment);
    }

    private MovableTalkingPanelSkin injectMovableTalkingPanelSkin(MovableTalkingPanelSkin instance) {
      // checkNotNullFromComponent throws if UtilsComponent returns a null locale service, so null
      // is never injected.
      MovableTalkingPanelSkin_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private VoiceCallFragment injectVoiceCallFragment(VoiceCallFragment instance) {
      // The locale service is set first and the log service second. Each is fetched fresh from
      // UtilsComponent for this fragment.
      VoiceCallFragment_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      VoiceCallFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return instance;
    }
  }
}
