/*
 * Stores the completed review task's result on the live MainActivity and, when a launch is
 * waiting, runs the follow-up command synchronously rather than queuing it.
 */
package callbacks;

import android.os.Message;
import android.util.Log;

import review.ReviewManagerWrapper;

import reviewinfo.ReviewFlow;

import support.HandlerHolder;

import tasks.OnCompleteListener;
import tasks.ReviewTask;

import uk.co.powgames.gamecondiag.MainActivity;

/**
 * The review request's completion: keeps a successful flow and, while a launch is pending, runs
 * command 32789 on it at once. A failure is only logged.
 */
public final class OnReviewCompleteListener implements OnCompleteListener {
    public final int kind;
    public final ReviewManagerWrapper wrapper;

    public OnReviewCompleteListener(int kind, ReviewManagerWrapper wrapper) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public void onComplete(ReviewTask task) {
        // On failure the activity is left untouched, so a flow from an earlier success remains.
        if (task.exception != null) {
            Log.w("Review", "review request failed", task.exception);
            return;
        }
        MainActivity activity = MainActivity.instance;
        activity.reviewFlow = (ReviewFlow) task.result;
        if (activity.reviewPending) {
            // The pooled message has no target; handleMessage runs the command on this thread at
            // once, unlike refreshReview's queued send, and reviewPending is left as it is.
            Message msg = Message.obtain();
            msg.arg1 = 32789;
            HandlerHolder.handler.handleMessage(msg);
        }
    }
}
