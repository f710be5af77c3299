/*
 * Builds read-only views of a list or map, choosing the smallest fitting form: a shared empty
 * instance, a singleton, or an unmodifiable copy.
 */
package imageloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class ImmutableCollectionsKt {
   public static final List immutableList(List list) {
      List result;
      switch (list.size()) {
      case 0:
         result = CollectionsKt.emptyList();
         break;
      case 1:
         // For a one-element input the singleton holds that element directly, so the source list
         // is not retained.
         result = Collections.singletonList(CollectionsKt.first(list));
         break;
      default:
         // Copying first means later changes to the source can't show through the read-only view.
         result = Collections.unmodifiableList(new ArrayList<>(list));
      }

      return result;
   }

   public static final Map immutableMap(Map map) {
      Map result;
      switch (map.size()) {
      case 0:
         result = MapsKt.emptyMap();
         break;
      case 1:
         // The single entry's key and value are copied out, so the singleton map doesn't keep the
         // source's entry object.
         Map.Entry entry = (Map.Entry) CollectionsKt.first(map.entrySet());
         result = Collections.singletonMap(entry.getKey(), entry.getValue());
         break;
      default:
         // LinkedHashMap keeps the source's iteration order in the copy.
         result = Collections.unmodifiableMap(new LinkedHashMap<>(map));
      }

      return result;
   }
}
