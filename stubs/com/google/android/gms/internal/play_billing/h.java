// Stand-in for the Play Billing library's empty immutable list: e is its instance, d its size.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class h extends AbstractList<Object> {
    public static final h e = new h();

    public final int d = 0;

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("index " + index + " of " + d);
    }

    @Override
    public int size() {
        return d;
    }
}
