// Stand-in for the ad service's banner. The ad service is not rebuilt here: this shows no ad.
package com.mivorio.dev796653.app917952;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev796653.app917952.ads.AdPosition;

public final class AdBanner {
	private AdBanner() {
	}

	public static void load(Activity activity, LinearLayout adLayout) {
		load(activity, adLayout, AdPosition.CONTENT);
	}

	public static void load(Activity activity, LinearLayout adLayout, AdPosition position) {
		// No ad service: the ad layout stays empty.
	}
}
