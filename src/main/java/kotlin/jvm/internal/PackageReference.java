package kotlin.jvm.internal;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;

public final class PackageReference implements ClassBasedDeclarationContainer {
    private final Class<?> jClass;
    private final String moduleName;

    public PackageReference(Class<?> cls, String moduleName) {
        Intrinsics.checkNotNullParameter(cls, "jClass");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        this.jClass = cls;
        this.moduleName = moduleName;
    }

    @Override
    public Class<?> getJClass() {
        return this.jClass;
    }

    public boolean equals(Object obj) {
        // Only jClass is compared and moduleName is ignored, so references to the same class with
        // different module names are equal. This matches hashCode.
        return (obj instanceof PackageReference) && Intrinsics.areEqual(getJClass(), ((PackageReference) obj).getJClass());
    }

    public Collection getMembers() {
        throw new KotlinReflectionNotSupportedError();
    }

    public int hashCode() {
        return getJClass().hashCode();
    }

    public String toString() {
        return getJClass().toString() + " (Kotlin reflection is not available)";
    }
}
