// Replacement for the permission library (no registry serves it): holds what runs when permissions are denied for good.
package permission;

public final class PermanentlyDeniedListener {

    public final Runnable callback;

    public PermanentlyDeniedListener(Runnable callback) {
        this.callback = callback;
    }
}
