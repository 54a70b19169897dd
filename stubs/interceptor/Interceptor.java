package interceptor;

/**
 * Stand-in for the AppGallery Connect SDK's request interceptor type (not served by the registry):
 * the options builder only collects them; nothing here runs one.
 */
public interface Interceptor {
}
