/*
 * Shared QualifiedName constant for java.lang.Class, built once when the class loads.
 */
package types.java;

import names.QualifiedName;

public final class ClassNameHolder {
    public static final QualifiedName javaLangClassName = new QualifiedName("java.lang.Class");
}
