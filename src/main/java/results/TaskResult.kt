/*
 * Makes TaskResult a second name for TaskSource, so either name builds and settles the same task.
 */
package results

typealias TaskResult = tasks.TaskSource
