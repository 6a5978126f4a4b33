// Stand-in for Play Core's review service: it has a connector only while the Play Store
// (com.android.vending) is installed.
package reviewclient;

import android.content.Context;
import android.content.pm.PackageManager;

import playcore.PlayCoreLogger;
import playcore.ServiceConnector;

public final class ReviewService {
    public static final PlayCoreLogger logger = new PlayCoreLogger("ReviewService");

    public final String packageName;
    public final ServiceConnector connector;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        ServiceConnector store = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            store = new ServiceConnector();
        } catch (PackageManager.NameNotFoundException e) {
        }
        connector = store;
    }
}
