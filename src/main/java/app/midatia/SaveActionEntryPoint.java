/*
 * Interface with no methods; SaveActionInjectionListener casts the activity's generated component
 * to this type.
 */
package app.midatia;

public interface SaveActionEntryPoint {
}
