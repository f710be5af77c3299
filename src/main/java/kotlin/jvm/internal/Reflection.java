/*
 * Static entry point for Kotlin reflection objects. When the class loads, it tries to create
 * kotlin.reflect.jvm.internal.ReflectionFactoryImpl by name; if that class is missing, is not a
 * ReflectionFactory or cannot be instantiated, it falls back to the basic ReflectionFactory. Every
 * public method then forwards to that single factory chosen at load time. The typeOf overloads
 * build a type for a class with zero, one or two type projections, and nullableTypeOf does the
 * same with the type marked nullable.
 */
package kotlin.jvm.internal;

import java.util.Arrays;
import java.util.Collections;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public abstract class Reflection {
    private static final ReflectionFactory factory;
    private static final KClass[] EMPTY_K_CLASS_ARRAY = new KClass[0];

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            // Each failure listed below is caught and leaves reflectionFactory null, so the
            // fallback below takes over.
            reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {
        } catch (ClassNotFoundException e2) {
        } catch (InstantiationException e3) {
        } catch (IllegalAccessException e4) {
        }
        if (reflectionFactory == null) {
            reflectionFactory = new ReflectionFactory();
        }
        factory = reflectionFactory;
    }

    public static KFunction function(FunctionReference reference) {
        return factory.function(reference);
    }

    public static KClass getOrCreateKotlinClass(Class cls) {
        return factory.getOrCreateKotlinClass(cls);
    }

    public static KDeclarationContainer getOrCreateKotlinPackage(Class cls) {
        // Passes an empty module name, because callers here supply only the class.
        return factory.getOrCreateKotlinPackage(cls, "");
    }

    public static KType mutableCollectionType(KType kType) {
        return factory.mutableCollectionType(kType);
    }

    public static KMutableProperty0 mutableProperty0(MutablePropertyReference0 property) {
        return factory.mutableProperty0(property);
    }

    public static KMutableProperty1 mutableProperty1(MutablePropertyReference1 property) {
        return factory.mutableProperty1(property);
    }

    public static KType nullableTypeOf(Class cls) {
        // Same as typeOf(Class) but with the nullable flag set to true.
        return factory.typeOf(getOrCreateKotlinClass(cls), Collections.emptyList(), true);
    }

    public static KProperty0 property0(PropertyReference0 property) {
        return factory.property0(property);
    }

    public static KProperty1 property1(PropertyReference1 property) {
        return factory.property1(property);
    }

    public static KProperty2 property2(PropertyReference2 property) {
        return factory.property2(property);
    }

    public static String renderLambdaToString(FunctionBase lambda) {
        return factory.renderLambdaToString(lambda);
    }

    public static String renderLambdaToString(Lambda lambda) {
        return factory.renderLambdaToString(lambda);
    }

    public static KType typeOf(Class cls) {
        return factory.typeOf(getOrCreateKotlinClass(cls), Collections.emptyList(), false);
    }

    public static KType typeOf(Class cls, KTypeProjection projection) {
        return factory.typeOf(getOrCreateKotlinClass(cls), Collections.singletonList(projection), false);
    }

    public static KType typeOf(Class cls, KTypeProjection projection1, KTypeProjection projection2) {
        return factory.typeOf(getOrCreateKotlinClass(cls), Arrays.asList(projection1, projection2), false);
    }
}
