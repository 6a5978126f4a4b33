// Stand-in for Play services' API status: a status code and its message.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int statusCode;
    public final String statusMessage;

    public Status(int statusCode, String statusMessage, PendingIntent resolution, Object connectionResult) {
        this.statusCode = statusCode;
        // Play services' Status also keeps the resolution.
        this.statusMessage = statusMessage;
    }
}
