/*
 * Static helpers that read one key from a DataRetriever and fix the default value, so callers pass
 * only the retriever and the key. Primitive getters default to false or zero, and the nullable
 * getters default to null. getMappedOrFallback is the only helper that adds logic: it maps the
 * value it reads and turns any failure into the fallback.
 */
package data;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

public abstract class DataRetrieverKt {
   /**
    * Returns false when the retriever falls back to its default, so callers can't tell an absent
    * key from a stored false.
    */
   public static boolean getBoolean(DataRetriever retriever, Object key) {
      return retriever.getBoolean(key, false);
   }

   public static Boolean getBooleanOrNull(DataRetriever retriever, Object key) {
      return retriever.getBooleanOrNull(key, null);
   }

   public static double getDouble(DataRetriever retriever, Object key) {
      return retriever.getDouble(key, 0.0);
   }

   public static Double getDoubleOrNull(DataRetriever retriever, Object key) {
      return retriever.getDoubleOrNull(key, null);
   }

   public static float getFloat(DataRetriever retriever, Object key) {
      return retriever.getFloat(key, 0.0F);
   }

   public static Float getFloatOrNull(DataRetriever retriever, Object key) {
      return retriever.getFloatOrNull(key, null);
   }

   public static int getInteger(DataRetriever retriever, Object key) {
      return retriever.getInteger(key, 0);
   }

   public static Integer getIntegerOrNull(DataRetriever retriever, Object key) {
      return retriever.getIntegerOrNull(key, null);
   }

   /**
    * Reads through getObjectOrNull with a null default, so a missing key yields null rather than
    * an exception.
    */
   public static Object getObject(DataRetriever retriever, Object key) {
      return retriever.getObjectOrNull(key, null);
   }

   public static Object getAny(DataRetriever retriever, Object key) throws Exception {
      return retriever.getOrNull(key, null);
   }

   public static Object getAnySafely(DataRetriever retriever, Object key, Function mapper) {
      return retriever.getOrNullSafely(key, null, mapper);
   }

   /**
    * Passes fallback as the read default. A null read returns null, not fallback, and only a
    * non-null value reaches mapper. An exception thrown by the read or by mapper returns fallback.
    */
   public static Object getMappedOrFallback(DataRetriever retriever, Object key, Object fallback, Function mapper) {
      try {
         Object value = retriever.getObjectOrNull(key, fallback);
         return value != null ? mapper.apply(value) : null;
      } catch (Exception e) {
         return fallback;
      }
   }

   public static String getString(DataRetriever retriever, Object key) {
      return retriever.getStringOrNull(key, null);
   }
}
