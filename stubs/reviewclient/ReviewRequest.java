// Stand-in for Play Core's review request to the store: the store answers a ReviewFlow.
package reviewclient;

import reviewinfo.ReviewFlow;

import tasks.ReviewTaskCompletionSource;

public final class ReviewRequest implements Runnable {
    private final ReviewService service;
    private final ReviewTaskCompletionSource source;

    public ReviewRequest(ReviewService service, ReviewTaskCompletionSource source, ReviewTaskCompletionSource callbackSource) {
        this.service = service;
        this.source = source;
    }

    @Override
    public void run() {
        ReviewService.logger.log("review flow ready for %s", service.packageName);
        // Answered at once, while Play Core asks the store's review service.
        source.setResult(new ReviewFlow());
    }
}
