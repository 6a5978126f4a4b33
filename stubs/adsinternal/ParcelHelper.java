// Stand-in for the mobile ads SDK's parcel helper: the class loader lists are read with.
package adsinternal;

public final class ParcelHelper {
    public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();
}
