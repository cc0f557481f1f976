/*
 * One event: the torch has just come on, as TorchCallback reports it.
 */
package listener;

public interface Callback {

    void onCameraReady();
}
