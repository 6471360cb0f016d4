// Stand-in for the mobile ads SDK's banner sizes: an ad service is not rebuilt here.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
