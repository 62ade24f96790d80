package org.ow2.petals.cli.api.exception;

/**
 * An error of the shell itself.
 */
public class ShellException extends Exception {

    /**
     * No constructor is declared, so an instance carries neither message nor cause.
     */
    private static final long serialVersionUID = 1L;
}
