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
 * Basic factory: function and property references come back unchanged, without wrapping.
 */
public class ReflectionFactory {
    public KFunction a(FunctionReference lambda) {
        return lambda;
    }

    public KClass b(Class jClass) {
        return new ClassReference(jClass);
    }

    public KDeclarationContainer c(Class jClass, String moduleName) {
        return new PackageReference(jClass, moduleName);
    }

    /**
     * Copies the type with 2 ORed into its flags. The argument must be a TypeReference,
     * or the cast throws.
     */
    public KType d(KType type) {
        TypeReference typeImpl = (TypeReference) type;
        return new TypeReference(type.getClassifier(), type.getArguments(), typeImpl.getPlatformTypeUpperBound$kotlin_stdlib(), typeImpl.getFlags$kotlin_stdlib() | 2);
    }

    public KMutableProperty0 e(MutablePropertyReference0 property) {
        return property;
    }

    public KMutableProperty1 f(MutablePropertyReference1 property) {
        return property;
    }

    public KProperty0 g(PropertyReference0 property) {
        return property;
    }

    public KProperty1 h(PropertyReference1 property) {
        return property;
    }

    public KProperty2 i(PropertyReference2 property) {
        return property;
    }

    public String j(FunctionBase lambda) {
        // Renders the lambda's first generic interface, so the class needs at least one. For
        // example, "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
        String generifiedAsString = lambda.getClass().getGenericInterfaces()[0].toString();
        if (generifiedAsString.startsWith("kotlin.jvm.functions.")) {
            generifiedAsString = generifiedAsString.substring("kotlin.jvm.functions.".length());
        }
        return generifiedAsString;
    }

    public String k(Lambda lambda) {
        return j(lambda);
    }

    public KType l(KClassifier classifier, List arguments, boolean isMarkedNullable) {
        return new TypeReference(classifier, arguments, isMarkedNullable);
    }
}
