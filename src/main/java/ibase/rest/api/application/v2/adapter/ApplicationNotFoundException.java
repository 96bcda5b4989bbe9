/*
 * Checked exception type that carries no fields or messages of its own.
 */
package ibase.rest.api.application.v2.adapter;

public class ApplicationNotFoundException extends Exception {
}
