package org.apache.tika.metadata;

import java.util.HashMap;

/** Stand-in for Apache Tika's document metadata (stubs/main): names to values. */
public class Metadata {
    private final HashMap<String, String> values = new HashMap<>();

    public void add(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }
}
