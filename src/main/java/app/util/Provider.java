package app.util;

/**
 * A shared service handed out by the provider holders.
 */
public interface Provider {
}
