/*
 * Pairs a name with a path; both are fixed at construction and reachable only through the two
 * getters, with null kept as given.
 */
package com.lanredor.academy.onetake.event;

public class NamePathPair {
    private String name;
    private String path;

    public NamePathPair(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
