// Stand-in for Play Core's connection to the Play Store's review service; its requests run on
// the main thread's handler.
package playcore;

import android.os.Handler;
import android.os.Looper;

public final class ServiceConnector {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
