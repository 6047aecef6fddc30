package stickers.memetflix;

/**
 * Permission names declared by this application.
 */
public final class Manifest {
    /**
     * Custom permissions.
     */
    public static final class permission {
        /**
         * The value is the package prefix followed by the constant's own name.
         */
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "stickers.memetflix.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
