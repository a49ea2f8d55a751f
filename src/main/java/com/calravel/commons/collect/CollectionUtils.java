package com.calravel.commons.collect;

import com.annimon.stream.function.BiFunction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Collection helpers. */
public final class CollectionUtils {

    /**
     * @return the candidates whose distance to the target is the smallest by the given order
     * (all of them when several tie), in iteration order; empty when there are no candidates
     */
    public static <T, E, D> List<E> findClosest(T target, Iterable<E> candidates,
                                                BiFunction<? super T, ? super E, D> distance,
                                                Comparator<? super D> order) {
        List<E> closest = new ArrayList<>();
        D best = null;
        for (E candidate : candidates) {
            D d = distance.apply(target, candidate);
            int cmp = best == null ? -1 : order.compare(d, best);
            if (cmp < 0) {
                closest.clear();
                best = d;
            }
            if (cmp <= 0) {
                closest.add(candidate);
            }
        }
        return closest;
    }
}
