/*
 * Builds a position-to-id TreeMap and returns its values, which come out in ascending position
 * order.
 */
package com.calravel.rbm.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Parses "position:id" pairs, e.g. "2:587,1:586", into the ids ordered by position: [586, 587].
 */
public class IntegerPairParser {
    public static List<Integer> parse(String raw) {
        TreeMap<Integer, Integer> idsByPosition = new TreeMap<>();
        for (String pair : raw.split(",")) {
            if (pair.trim().isEmpty()) {
                continue;
            }
            String[] parts = pair.split(":");
            // A repeated position keeps its last id; a pair without a colon or with a non-number
            // throws.
            idsByPosition.put(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        }
        return new ArrayList<>(idsByPosition.values());
    }
}
