package parcel;

public final class ParcelUtil {
    public static final int FLAG = 0;
}
