// Stand-in for the mobile ads SDK's flag registry: each flag reads as its default value.
package adsinit;

import adsinternal.ClientFlags;

public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final Reader reader = new Reader();

    public static final class Reader {
        public Object read(ClientFlags flag) {
            return flag.value();
        }
    }
}
