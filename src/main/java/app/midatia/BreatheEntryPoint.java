package app.midatia;

/**
 * Declares no inject method, so BreatheInjectionListener only casts to it.
 */
public interface BreatheEntryPoint {
}
