// Stand-in for Play Core's task: completes once, under lock, with a result or an exception, and
// calls its listeners after that.
package tasks;

import java.util.ArrayDeque;

public final class ReviewTask {
    public final Object lock = new Object();
    public final Listeners listeners = new Listeners();
    public boolean complete;
    public Object result;
    public Exception exception;

    public void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    // Called at once when the task is already complete.
    public ReviewTask addOnCompleteListener(OnCompleteListener listener) {
        listeners.add(listener);
        synchronized (lock) {
            if (!complete) {
                return this;
            }
        }
        listeners.flush(this);
        return this;
    }

    public static final class Listeners {
        private final ArrayDeque<OnCompleteListener> queued = new ArrayDeque<>();

        synchronized void add(OnCompleteListener listener) {
            queued.add(listener);
        }

        // Calls and drops each listener added so far.
        public void flush(ReviewTask task) {
            OnCompleteListener listener;
            while ((listener = poll()) != null) {
                // Listeners run here on the thread that completes the task or adds them, while
                // Play Core's tasks call them through the main-thread executor.
                listener.onComplete(task);
            }
        }

        private synchronized OnCompleteListener poll() {
            return queued.poll();
        }
    }
}
