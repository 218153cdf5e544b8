/*
 * Groups a creative's entries by key: b, the public entry to the private static grouping, asks
 * kl.a for the source, takes its entries and builds a map from each entry's a() key to the list of
 * the c() values of its entries. a(fl) only checks the creative and wraps it with this mapper in
 * an ep1.
 */
package com.yandex.mobile.ads.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import collections.CollectionSizes;
import collections.EmptyItems;

public final class ll {

    private final kl a = new kl();

    public final qf1 a(fl creative) {
        Objects.requireNonNull(creative, "creative");
        return new ep1(this, creative);
    }

    // Groups the creative's entries by their key and maps each key to the values of its entries.
    private static final Map a(ll mapper, fl creative) {
        Objects.requireNonNull(mapper, "this$0");
        Objects.requireNonNull(creative, "$creative");
        Objects.requireNonNull(mapper.a);
        il source = kl.a(creative);
        Iterable entries;
        if (source != null) {
            entries = source.c();
        } else {
            entries = null;
        }
        // A null source or a null entry list gives an empty iterable, so the result is an empty
        // map.
        Iterable nonNullEntries = entries == null ? EmptyItems.INSTANCE : entries;
        LinkedHashMap grouped = new LinkedHashMap<>();
        for (Object entryItem : nonNullEntries) {
            String key = ((j71) entryItem).a();
            Object group = grouped.get(key);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(key, group);
            }
            ((List) group).add(entryItem);
        }
        Map result = new LinkedHashMap<>(com.google.android.play.core.assetpacks.c2_2.c(grouped.size()));
        // Entries e1 and e3 keyed "x" and e2 keyed "y" give {"x": [e1.c(), e3.c()], "y":
        // [e2.c()]}, with keys in first-seen order.
        for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
            Object key = entry.getKey();
            Iterable value = (Iterable) entry.getValue();
            ArrayList values = new ArrayList<>(CollectionSizes.sizeOrDefault(value, 10));
            for (j71 element : (Iterable<j71>) value) {
                values.add(element.c());
            }
            result.put(key, values);
        }
        return result;
    }

    public static Map b(ll mapper, fl creative) {
        return a(mapper, creative);
    }
}
