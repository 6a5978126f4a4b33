// Stand-in for the mobile ads SDK's client flags: a flag with its default value; none is
// overridden here.
package adsinternal;

import android.content.Context;

public final class ClientFlags {
    public static final ClientFlags backgroundInit = new ClientFlags(false);

    private final Object defaultValue;

    public ClientFlags(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static void initialize(Context context) {
    }

    public Object value() {
        return defaultValue;
    }
}
