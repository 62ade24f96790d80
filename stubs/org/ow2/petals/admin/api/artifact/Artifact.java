// Stand-in for the container's admin API (see README): not the real library.
package org.ow2.petals.admin.api.artifact;

/**
 * An artifact deployed in the container: its name, its type ("BC", "SE" or "SA") and its state.
 */
public class Artifact implements ArtifactState {

    private final String name;

    private final String type;

    private State state = State.STARTED;

    public Artifact(final String name, final String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public State getState() {
        return this.state;
    }

    public void setState(final State state) {
        this.state = state;
    }
}
