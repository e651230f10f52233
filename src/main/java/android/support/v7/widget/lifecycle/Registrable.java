/*
 * Declares two no-argument void methods, register and unRegister, for implementers to define.
 */
package android.support.v7.widget.lifecycle;

public interface Registrable {
    public abstract void register();

    public abstract void unRegister();
}
