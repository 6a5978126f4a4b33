// Stand-in for Play Core's task completion source.
package tasks;

public final class ReviewTaskCompletionSource {
    public final ReviewTask task = new ReviewTask();

    public void setResult(Object result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(Object result, Exception exception) {
        synchronized (task.lock) {
            task.checkNotComplete();
            task.complete = true;
            task.result = result;
            task.exception = exception;
        }
        task.listeners.flush(task);
    }
}
