// Stand-in for the container's admin API (see README): not the real library.
package org.ow2.petals.admin.api.exception;

public class ArtifactAdministrationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ArtifactAdministrationException(final String message) {
        super(message);
    }
}
