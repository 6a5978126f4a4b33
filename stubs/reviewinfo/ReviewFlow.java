// Stand-in for Play Core's review info: launching it logs that the review sheet was shown (the
// Play Store's sheet is not rebuilt here).
package reviewinfo;

import android.app.Activity;
import android.util.Log;

public final class ReviewFlow {
    public void launch(Activity activity) {
        Log.i("PlayCore", "review sheet shown over " + activity.getLocalClassName());
    }
}
