// Stand-in for WorkManager's internal task: logs that it ran.
package worktasks;

import android.util.Log;

import work.TaskOwner;

public final class TaskRunnable implements Runnable {
    private final int kind;

    public TaskRunnable(int kind, TaskOwner owner) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("WorkManager", "task " + kind + " ran");
    }
}
