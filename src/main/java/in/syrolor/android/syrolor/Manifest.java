/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package in.syrolor.android.syrolor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="in.syrolor.android.syrolor.permission.C2D_MESSAGE";
    }
}
