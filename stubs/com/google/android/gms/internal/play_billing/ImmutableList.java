// Stand-in for the Play Billing library's empty immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class ImmutableList extends AbstractList<Object> {
    public static final ImmutableList EMPTY = new ImmutableList();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("index " + index + " of " + size());
    }

    @Override
    public int size() {
        return 0;
    }
}
