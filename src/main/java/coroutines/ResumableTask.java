/*
 * Callback that resumes a task with one untyped value.
 */
package coroutines;

public interface ResumableTask {
    void resume(Object value);
}
