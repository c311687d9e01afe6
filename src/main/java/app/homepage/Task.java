/*
 * Base type for work units whose subclasses supply a single execute method.
 */
package app.homepage;

public abstract class Task {

    public abstract void execute();

}
