package app.midatia;

/**
 * Declares no inject method, so ColumnInjectionListener only casts to it.
 */
public interface ColumnEntryPoint {
}
