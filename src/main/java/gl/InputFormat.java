/*
 * The two input kinds a renderer can take: DEFAULT and YUV.
 */
package gl;

public enum InputFormat {
    DEFAULT,
    YUV
}
