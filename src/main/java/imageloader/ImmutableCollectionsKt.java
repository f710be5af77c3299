package imageloader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import collections.CollectionUtils;
import kotlin.collections.MapsKt;

public abstract class ImmutableCollectionsKt {
   public static final List immutableList(List list) {
      List result;
      switch (list.size()) {
      case 0:
         result = CollectionUtils.emptyList();
         break;
      case 1:
         result = Collections.singletonList(CollectionUtils.firstOfList(list));
         break;
      default:
         result = Collections.unmodifiableList(new ArrayList<>((Collection) list));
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
         Map.Entry entry = (Map.Entry) CollectionUtils.first((Iterable) map.entrySet());
         result = Collections.singletonMap(entry.getKey(), entry.getValue());
         break;
      default:
         result = Collections.unmodifiableMap(new LinkedHashMap<>(map));
      }

      return result;
   }
}
