// Stand-in for Play Core's review manager, over the review service it wraps.
package review;

public final class ReviewManagerWrapper {
    public final Object manager;

    public ReviewManagerWrapper(Object manager) {
        this.manager = manager;
    }
}
