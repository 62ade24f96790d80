// Stand-in for the container's admin API (see README): not the real library.
package org.ow2.petals.admin.api;

public class AdminFactory {

    public static AdminFactory newInstance() {
        return new AdminFactory();
    }

    public ArtifactAdministration createArtifactAdministration() {
        return new ArtifactAdministration();
    }
}
