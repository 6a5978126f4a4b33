// Stand-in for Play Core's review exception, over its Status.
package reviewclient;

import com.google.android.gms.common.api.Status;

public final class ReviewFailure extends Exception {
    public final Status status;

    public ReviewFailure(Status status) {
        super(status.statusMessage);
        this.status = status;
    }
}
