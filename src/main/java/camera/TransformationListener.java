/*
 * Callback that receives each new TransformInfo.
 */
package camera;

public interface TransformationListener {
    void returned(TransformInfo transformInfo);
}
