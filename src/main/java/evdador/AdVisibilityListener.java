package evdador;

/**
 * Type of the callback that HttpRequests keeps; nothing calls it yet.
 */
public interface AdVisibilityListener
{
}
