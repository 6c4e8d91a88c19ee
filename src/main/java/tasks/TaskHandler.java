/*
 * An interface that declares no members.
 */
package tasks;

public interface TaskHandler {
}
