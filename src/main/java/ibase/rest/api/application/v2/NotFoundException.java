package ibase.rest.api.application.v2;

/**
 * Checked exception declared by the resource and its service.
 */
public class NotFoundException extends Exception {
}
