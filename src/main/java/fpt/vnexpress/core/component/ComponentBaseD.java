/*
 * Abstract base class with only an empty no-argument constructor and no state.
 */
package fpt.vnexpress.core.component;

public abstract class ComponentBaseD{

    public ComponentBaseD() {
    }

}
