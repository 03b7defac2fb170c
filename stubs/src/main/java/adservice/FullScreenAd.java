// Stand-in for a full-screen ad service: the game asks for an ad (Global.showFullAds) but names no
// ad SDK and none is served here, so this shows nothing and only logs each request.
package adservice;

import android.content.Context;
import android.util.Log;

public class FullScreenAd {
	public static void show(Context context) {
		Log.d("FullScreenAd", "full-screen ad requested (stand-in: nothing shown)");
	}
}
