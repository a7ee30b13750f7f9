package unnamed;

/**
 * 
 * Implementation of the marker interface.
 * 
 */
public class DefaultMarker implements Marker {

}
