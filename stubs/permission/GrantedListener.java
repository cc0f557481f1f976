// Replacement for the permission library (no registry serves it): holds what runs when permissions are granted.
package permission;

public final class GrantedListener {

    public final Runnable callback;

    public GrantedListener(Runnable callback) {
        this.callback = callback;
    }
}
