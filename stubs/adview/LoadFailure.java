// Stand-in for the mobile ads SDK's load error: its code.
package adview;

public final class LoadFailure {
    public final int code;

    public LoadFailure(int code) {
        this.code = code;
    }
}
