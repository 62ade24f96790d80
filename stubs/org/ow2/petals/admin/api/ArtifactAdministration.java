// Stand-in for the container's admin API (see README): not the real library. The container lives
// in the JVM, and every instance sees the same artifacts.
package org.ow2.petals.admin.api;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.ow2.petals.admin.api.artifact.Artifact;
import org.ow2.petals.admin.api.artifact.ArtifactState.State;
import org.ow2.petals.admin.api.exception.ArtifactAdministrationException;
import org.ow2.petals.admin.api.exception.ArtifactNotFoundException;
import org.ow2.petals.admin.api.exception.ArtifactTypeIsNeededException;
import org.w3c.dom.Document;

public class ArtifactAdministration {

    /** The deployed artifacts, by the URL they were deployed from. */
    private static final Map<String, Artifact> ARTIFACTS = new LinkedHashMap<>();

    /**
     * Deploys the archive at the URL, named and typed by its META-INF/jbi.xml, and starts it.
     */
    public void deployAndStartArtifact(final URL url) throws ArtifactAdministrationException {
        final String name;
        final String kind;
        try (final InputStream in = new URL("jar:" + url + "!/META-INF/jbi.xml").openStream()) {
            final Document jbi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            final XPath xpath = XPathFactory.newInstance().newXPath();
            name = xpath.evaluate("/jbi/*/identification/name", jbi);
            kind = xpath.evaluate("/jbi/component/@type", jbi) + xpath.evaluate("name(/jbi/service-assembly)", jbi);
        } catch (final Exception e) {
            throw new ArtifactAdministrationException("Can't read the archive " + url + ": " + e);
        }
        final String type = "binding-component".equals(kind) ? "BC"
                : "service-engine".equals(kind) ? "SE" : "service-assembly".equals(kind) ? "SA" : null;
        if (name.isEmpty() || type == null) {
            throw new ArtifactAdministrationException("Not a component or service assembly: " + url);
        }
        ARTIFACTS.put(url.toString(), new Artifact(name, type));
    }

    public Artifact getArtifactInfo(final URL url) throws ArtifactNotFoundException {
        final Artifact artifact = ARTIFACTS.get(url.toString());
        if (artifact == null) {
            throw new ArtifactNotFoundException("No artifact deployed from " + url);
        }
        return artifact;
    }

    public List<Artifact> listArtifacts() {
        return new ArrayList<>(ARTIFACTS.values());
    }

    public void startArtifact(final URL url) throws ArtifactNotFoundException {
        this.getArtifactInfo(url).setState(State.STARTED);
    }

    public void stopArtifact(final URL url) throws ArtifactNotFoundException {
        this.getArtifactInfo(url).setState(State.STOPPED);
    }

    /**
     * Starts the artifact of the name, and of the type where it is not null.
     */
    public void startArtifact(final String name, final String type) throws ArtifactAdministrationException {
        final List<Artifact> found = new ArrayList<>();
        for (final Artifact artifact : ARTIFACTS.values()) {
            if (artifact.getName().equals(name) && (type == null || artifact.getType().equals(type))) {
                found.add(artifact);
            }
        }
        if (found.isEmpty()) {
            throw new ArtifactNotFoundException("No artifact named " + name + (type == null ? "" : " of type " + type));
        }
        if (found.size() > 1) {
            throw new ArtifactTypeIsNeededException("Several artifacts are named " + name + ": give the type too");
        }
        found.get(0).setState(State.STARTED);
    }

    public void undeployAllArtifacts() {
        ARTIFACTS.clear();
    }
}
