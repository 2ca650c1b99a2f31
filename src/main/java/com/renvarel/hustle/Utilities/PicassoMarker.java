package com.renvarel.hustle.Utilities;

/**
 * A map marker whose icon Picasso loads; the home screens only declare a field of this type.
 */
public class PicassoMarker {
}
