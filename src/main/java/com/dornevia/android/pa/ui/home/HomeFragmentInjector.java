/*
 * Static setters that give a HomeFragment its program adapter and four contract objects by writing
 * straight to its fields; they must run before the fragment reads those fields.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.pa.controls.programselector.ProgramsAdapter;

public final class HomeFragmentInjector {

  public static void injectProgramSelector(HomeFragment homeFragment,
      ProgramsAdapter programSelector) {
    homeFragment.programAdapter = programSelector;
  }

  /**
   * Header and banner injection both take a SaveProgramContract but fill different fields, so
   * swapped arguments still compile yet wire the fragment wrongly.
   */
  public static void injectHeaderView(HomeFragment homeFragment, SaveProgramContract headerView) {
    homeFragment.programCreationContract = headerView;
  }

  public static void injectBannerView(HomeFragment homeFragment, SaveProgramContract bannerView) {
    homeFragment.programUpdateContract = bannerView;
  }

  public static void injectFooterView(HomeFragment homeFragment, SoundMenuContract footerView) {
    homeFragment.soundMenuContract = footerView;
  }

  public static void injectMenuView(HomeFragment homeFragment, PickImageContract menuView) {
    homeFragment.pickImageContract = menuView;
  }
}
