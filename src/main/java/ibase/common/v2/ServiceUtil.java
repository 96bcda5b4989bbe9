package ibase.common.v2;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Locale, message and error response helpers shared by the services.
 */
public class ServiceUtil {

    /**
     * Formats the bundle's text for a key with its arguments.
     */
    public interface Translator {
        String message(String key, Object... args);
    }

    /**
     * Reads "pt", "pt_BR" or "pt-BR"; null gives the default locale.
     */
    public static Locale getLocale(String locale) {
        // "pt_BR" becomes "pt-BR" because forLanguageTag only reads hyphens; with an underscore
        // the region would be lost.
        return locale == null ? Locale.getDefault() : Locale.forLanguageTag(locale.replace('_', '-'));
    }

    public static Translator getTranslator(ResourceBundle bundle) {
        // An unknown key throws MissingResourceException. A literal apostrophe in bundle text must
        // be doubled, because MessageFormat treats single quotes as escapes.
        return (key, args) -> MessageFormat.format(bundle.getString(key), args);
    }

    /**
     * Logs the message and answers it as the plain text body of a response with that status.
     */
    public static Response buildException(Response.Status status, Logger logger, String message) {
        logger.warning(message);
        return Response.status(status).entity(message).type(MediaType.TEXT_PLAIN).build();
    }
}
