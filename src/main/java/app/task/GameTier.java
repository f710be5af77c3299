/*
 * Base for named worker pools. submit stamps an entry with the current time and hands its execute
 * method to a pool of daemon threads named after the tier.
 */
package app.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of background threads that runs the submitted entries.
 */
public abstract class GameTier {
    private final ThreadPoolExecutor executor;

    protected GameTier(String name, int coreThreads, int maxThreads) {
        AtomicInteger count = new AtomicInteger();
        // Idle threads above coreThreads end after 60 seconds. The queue is unbounded, so extra
        // tasks wait for core threads instead of starting new ones.
        executor = new ThreadPoolExecutor(coreThreads, maxThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                runnable -> {
                    // Threads are numbered name-1, name-2 and so on. As daemon threads, they do
                    // not keep the JVM alive on exit.
                    Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
    }

    public void submit(TimedEntry entry) {
        // The stamp is taken at submit, so it predates any time the entry spends waiting in the
        // queue.
        entry.setTimestamp(System.currentTimeMillis());
        executor.execute(entry::execute);
    }
}
