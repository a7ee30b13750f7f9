package unnamed;

/**
 * Marker.
 * 
 */
public interface Marker {}
