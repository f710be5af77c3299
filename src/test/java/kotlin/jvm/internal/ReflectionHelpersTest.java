/*
 * Checks the Reflection factory's lightweight objects, which work without full Kotlin reflection:
 * class and package containers, types with nullability and a mutable-collection flag, and the
 * read-only ArrayIterator.
 */
package kotlin.jvm.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.NoSuchElementException;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.reflect.KType;

import org.junit.Test;

public class ReflectionHelpersTest {
    @Test
    public void classesPackagesAndTypes() {
        assertEquals(String.class, ((ClassBasedDeclarationContainer) Reflection.getOrCreateKotlinClass(String.class)).getJClass());
        PackageReference container = (PackageReference) Reflection.getOrCreateKotlinPackage(String.class);
        // PackageReference equality follows the Java class only. The name "other" does not matter,
        // while Integer makes the two unequal.
        assertEquals(new PackageReference(String.class, "other"), container);
        assertNotEquals(new PackageReference(Integer.class, ""), container);
        assertEquals("class java.lang.String (Kotlin reflection is not available)", container.toString());
        // Listing members needs full reflection, so it throws instead of returning an empty
        // collection.
        assertThrows(KotlinReflectionNotSupportedError.class, container::getMembers);

        KType type = Reflection.typeOf(String.class);
        assertFalse(type.isMarkedNullable());
        assertTrue(Reflection.nullableTypeOf(String.class).isMarkedNullable());
        TypeReference marked = (TypeReference) Reflection.mutableCollectionType(type);
        // mutableCollectionType sets bit 2 in the flags and keeps the classifier of the type it
        // was given.
        assertEquals(2, marked.getFlags$kotlin_stdlib() & 2);
        assertEquals(type.getClassifier(), marked.getClassifier());
    }

    @Test
    public void theArrayIteratorIsReadOnlyAndStaysAtTheEnd() {
        ArrayIterator<String> iterator = new ArrayIterator<>(new String[]{"a"});
        assertEquals("a", iterator.next());
        assertFalse(iterator.hasNext());
        // Past the end, each call to next throws again, and hasNext stays false.
        assertThrows(NoSuchElementException.class, iterator::next);
        assertThrows(NoSuchElementException.class, iterator::next);
        assertFalse(iterator.hasNext());
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }
}
