package kotlin.jvm.internal;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.reflect.KType;

/**
 * Basic factory used when full Kotlin reflection is unavailable. Function and property references
 * already implement the requested interfaces, so they are returned unchanged, while classes,
 * packages and types are wrapped in the lightweight reference classes.
 */
public class ReflectionFactory {
    public KFunction function(FunctionReference lambda) {
        return lambda;
    }

    public KClass getOrCreateKotlinClass(Class jClass) {
        // A new ClassReference is created on each call, and nothing is cached here.
        return new ClassReference(jClass);
    }

    public KDeclarationContainer getOrCreateKotlinPackage(Class jClass, String moduleName) {
        return new PackageReference(jClass, moduleName);
    }

    /**
     * Copies the type with 2 ORed into its flags. The argument must be a TypeReference,
     * or the cast throws.
     */
    public KType mutableCollectionType(KType type) {
        TypeReference typeImpl = (TypeReference) type;
        return new TypeReference(type.getClassifier(), type.getArguments(), typeImpl.getPlatformTypeUpperBound$kotlin_stdlib(), typeImpl.getFlags$kotlin_stdlib() | 2);
    }

    public KMutableProperty0 mutableProperty0(MutablePropertyReference0 property) {
        return property;
    }

    public KMutableProperty1 mutableProperty1(MutablePropertyReference1 property) {
        return property;
    }

    public KProperty0 property0(PropertyReference0 property) {
        return property;
    }

    public KProperty1 property1(PropertyReference1 property) {
        return property;
    }

    public KProperty2 property2(PropertyReference2 property) {
        return property;
    }

    public String renderLambdaToString(FunctionBase lambda) {
        // The lambda's class must implement at least one generic interface, or indexing [0]
        // throws. For example, "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" is
        // rendered as "Function1<java.lang.String, kotlin.Unit>", and names from other packages
        // stay whole.
        String generifiedAsString = lambda.getClass().getGenericInterfaces()[0].toString();
        if (generifiedAsString.startsWith("kotlin.jvm.functions.")) {
            generifiedAsString = generifiedAsString.substring("kotlin.jvm.functions.".length());
        }
        return generifiedAsString;
    }

    public String renderLambdaToString(Lambda lambda) {
        return renderLambdaToString((FunctionBase) lambda);
    }

    public KType typeOf(KClassifier classifier, List arguments, boolean isMarkedNullable) {
        // The result has no platform upper bound and no extra flags; only mutableCollectionType
        // adds a flag.
        return new TypeReference(classifier, arguments, isMarkedNullable);
    }
}
