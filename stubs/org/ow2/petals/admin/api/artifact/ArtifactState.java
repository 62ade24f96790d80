// Stand-in for the container's admin API (see README): not the real library.
package org.ow2.petals.admin.api.artifact;

public interface ArtifactState {

    enum State {
        STARTED, STOPPED
    }

    State getState();
}
