// Replacement for the permission library (no registry serves it): holds what runs when permissions are denied.
package permission;

public final class DeniedListener {

    public final Runnable callback;

    public DeniedListener(Runnable callback) {
        this.callback = callback;
    }
}
