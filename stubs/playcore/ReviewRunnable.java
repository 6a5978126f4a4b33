// Stand-in for Play Core's request runner: runs the request and fails the task if it throws.
package playcore;

import tasks.ReviewTaskCompletionSource;

public final class ReviewRunnable implements Runnable {
    private final ReviewTaskCompletionSource source;
    private final Runnable request;

    public ReviewRunnable(ServiceConnector connector, ReviewTaskCompletionSource source, ReviewTaskCompletionSource callbackSource, Runnable request) {
        this.source = source;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            request.run();
        } catch (RuntimeException e) {
            source.setException(e);
        }
    }
}
