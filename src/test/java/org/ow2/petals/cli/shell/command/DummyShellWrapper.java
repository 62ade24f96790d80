package org.ow2.petals.cli.shell.command;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.ow2.petals.cli.shell.Shell;

/**
 * The real shell over an empty input and an output kept in memory.
 */
public class DummyShellWrapper {

    /**
     * Empty input makes run() return at once, and output goes only to memory.
     */
    private final Shell shell = new Shell(new ByteArrayInputStream(new byte[0]),
            new PrintStream(new ByteArrayOutputStream()));

    public Shell getShell() {
        return this.shell;
    }
}
