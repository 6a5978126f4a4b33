// Stand-in for the mobile ads SDK's native ad image interface.
package adsinternal;

import android.os.IInterface;

public interface NativeAdImage extends IInterface {
}
