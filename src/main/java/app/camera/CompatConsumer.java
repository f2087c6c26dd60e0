/*
 * Receives a CompatInfo value through its single accept method.
 */
package app.camera;

public interface CompatConsumer {
    void accept(CompatInfo compat);
}
