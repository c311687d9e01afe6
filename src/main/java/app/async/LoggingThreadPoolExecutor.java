/*
 * Runs tasks on a pool sized from ExecutorConfig, with a queue bounded at 256 tasks and a
 * 30-second idle timeout that also ends core threads, naming threads "Thread #1", "Thread #2" and
 * so on.
 */
package app.async;

import com.taboola.android.utils.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LoggingThreadPoolExecutor  extends ThreadPoolExecutor {

    private static final String logTag = "b";

    public LoggingThreadPoolExecutor() {
        super(ExecutorConfig.corePoolSize, ExecutorConfig.maximumPoolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                new ThreadFactory() {
                    private final AtomicInteger threadCounter = new AtomicInteger(1);

                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "Thread #" + threadCounter.getAndIncrement());
                    }
                });
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable task) {
        // A rejected task, for example when the queue and pool are full, is logged and dropped
        // instead of throwing to the caller.
        try {
            super.execute(task);
        } catch (Exception ex) {
            Logger.e(logTag, "" + ex.getMessage());
        }
    }
}
