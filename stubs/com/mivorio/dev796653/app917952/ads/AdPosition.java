// Stand-in for the ad service's banner positions (see AdBanner): the one the app names.
package com.mivorio.dev796653.app917952.ads;

public enum AdPosition {
	CONTENT
}
