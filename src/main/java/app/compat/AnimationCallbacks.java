/*
 * Three no-argument hooks for an animation's start, end and cancellation.
 */
package app.compat;

public interface AnimationCallbacks {

    void onCancel();

    void onStart();

    void onEnd();
}
