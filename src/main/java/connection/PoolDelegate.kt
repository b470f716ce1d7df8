package connection

import scheduling.TaskScheduler
import java.util.concurrent.Executor

/** Hands work to the scheduler's pool. */
class PoolDelegate(scheduler: TaskScheduler) : Executor by scheduler
