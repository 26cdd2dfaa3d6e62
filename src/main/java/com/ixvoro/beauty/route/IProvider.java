package com.ixvoro.beauty.route;

/**
 * A route table: route key to activity class name, or null.
 */
public interface IProvider {
    String build(String key);
}
