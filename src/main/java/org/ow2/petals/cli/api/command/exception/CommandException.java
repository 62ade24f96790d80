package org.ow2.petals.cli.api.command.exception;

/**
 * A command failed: wrong arguments, or an error of the container passed on as the cause.
 */
public class CommandException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommandException(final String message) {
        super(message);
    }

    /**
     * The cause is kept so callers can check the container's exception type.
     */
    public CommandException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
