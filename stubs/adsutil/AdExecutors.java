// Stand-in for the mobile ads SDK's executors: each task on a thread of its own.
package adsutil;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor background = task -> new Thread(task).start();
    public static final Executor lightweight = background;
}
