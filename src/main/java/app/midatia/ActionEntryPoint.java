package app.midatia;

/**
 * Declares no inject method, so ActionInjectionListener only casts to it.
 */
public interface ActionEntryPoint {
}
