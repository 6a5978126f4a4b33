// Stand-in for WorkManager's task owner: the executor its tasks are queued on.
package work;

import java.util.concurrent.Executor;

public class TaskOwner {
    public final Executor executor;

    public TaskOwner(Executor executor) {
        this.executor = executor;
    }
}
