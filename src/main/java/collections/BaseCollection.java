/*
 * ArrayList whose toString maps each item through a ResultMapper, then joins the results inside
 * brackets with ", ".
 */
package collections;

import app.callbacks.ResultMapper;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class BaseCollection extends ArrayList<Object> {
    @Override
    public String toString() {
        // An empty list prints "[]".
        return stream().map(new ResultMapper(7, this)::apply).map(String::valueOf).collect(Collectors.joining(", ", "[", "]"));
    }
}
