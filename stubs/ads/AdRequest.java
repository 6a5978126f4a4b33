// Stand-in for the mobile ads SDK's ad request; the stand-in ads need no targeting.
package ads;

public final class AdRequest {
}
