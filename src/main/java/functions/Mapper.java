/*
 * Function from one untyped value to another.
 */
package functions;

public interface Mapper {
    Object apply(Object value);
}
