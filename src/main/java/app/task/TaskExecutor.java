/*
 * A process-wide single-thread executor: tasks run one at a time, in submission order, on a thread
 * named TD.TaskExecuteThread. getInstance creates the instance lazily under the class lock, and
 * execute prints any exception from submission instead of throwing it.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
    private static TaskExecutor instance;
    private final ExecutorService executor;

    private TaskExecutor()
    {
        // One core thread and one maximum thread with an unbounded LinkedBlockingQueue, so tasks
        // queue behind each other and are never rejected for lack of capacity.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

            @Override
            public Thread newThread(Runnable runnable)
            {
                return new Thread(runnable, "TD.TaskExecuteThread");
            }
        });
    }

    public static synchronized TaskExecutor getInstance()
    {
        try
        {
            if (instance == null)
            {
                instance = new TaskExecutor();
            }
            return instance;
        }
        catch (Exception exception)
        {
        	exception.printStackTrace();
            return instance;
        }        
    }

    public void execute(Runnable runnable)
    {
        try
        {
            executor.execute(runnable);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }        
    }
}
