/*
 * Holds one untyped payload plus an integer kind and implements many unrelated callback and
 * provider interfaces, so one class serves sign-in storage, binder calls, futures, camera
 * configuration, list layout, media track naming and video recording. Each constructor decides
 * what the payload is, and each method casts the payload to the one type it expects, so a method
 * called on a holder built with a different payload fails with ClassCastException. Only onFailure
 * and onSuccess read kind to choose between their two behaviours. The Context constructor is
 * reached through getInstance, which keeps one shared instance in a static field.
 */
package signin.internal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import api.ServiceClient;
import api.ServiceProxy;

import binder.BaseBinderProxy;

import cache.BoundedMap;

import camera.CaptureKind;
import camera.ConfigBuilder;
import camera.ConfigOption;
import camera.ImmutableConfig;
import camera.LensFacingFilter;
import camera.MutableConfig;
import camera.UseConfig;

import capture.CaptureResource;
import capture.ValueMonitor;

import check.Checks;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import completion.CompletionSource;

import concurrent.ObservableFuture;

import defaults.EmptyValue;

import files.ChannelSource;

import functions.ValueMapper;

import futures.AsyncTransform;
import futures.CombinedFuture;
import futures.FutureHelpers;
import futures.ValueSource;

import inject.InstanceProvider;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import list.BoundsCallback;
import list.ItemLayout;
import list.ItemLayoutParams;

import log.Logs;

import media.MediaListener;

import model.RequestParcel;

import org.json.JSONException;

import quirks.QuirkRegistry;

import remote.RemoteCall;

import results.ResultCallback;

import session.ListenerRegistry;

import sharing.SharedStream;
import sharing.SharedStreamConfig;

import store.EntryStore;

import targets.TargetOptions;

import tasks.TaskHandler;

import track.TrackFormat;

import video.VideoRecorder;

public final class DispatchingHolder implements ChannelSource, TaskHandler, AsyncTransform, BoundsCallback, ValueSource, CallbackToFutureAdapter.Resolver, ResultCallback, RemoteCall, ConfigBuilder {
    /**
     * Lazily created shared instance, written only inside getInstance under the class lock.
     */
    public static DispatchingHolder instance = null;
    /**
     * Set by each constructor; in this class it only steers onFailure and onSuccess, where 13
     * means a capture resource and any other value a video recorder.
     */
    public final int kind;
    /**
     * Its type depends on the constructor (SignInStorage, Resources, MutableConfig, or whatever
     * the int constructor stores, null for kind 17); being public, it can also be set directly to
     * the types other methods cast it to.
     */
    public Object payload;

    /**
     * Loads the sign-in store and, if a default account name is stored, parses that account's
     * saved options with GoogleSignInOptions.zab; the parsed value is discarded and a
     * JSONException is swallowed, so bad saved data never fails construction.
     */
    public DispatchingHolder(Context context) {
        this.kind = 0;
        SignInStorage storage = SignInStorage.getInstance(context);
        this.payload = storage;
        storage.load();
        String defaultAccount = storage.readValue("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(defaultAccount)) {
            // Options are stored under a key built from both the name and the account, so each
            // account has its own entry.
            String optionsJson = storage.readValue(SignInStorage.keyFor("googleSignInOptions", defaultAccount));
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.zab(optionsJson);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Uses the application context so the shared holder doesn't keep a shorter-lived context such
     * as an activity; the first caller's context decides the storage for all later callers.
     */
    public static synchronized DispatchingHolder getInstance(Context ctx) {
        DispatchingHolder dispatchingHolder;
        synchronized (DispatchingHolder.class) {
            Context applicationContext = ctx.getApplicationContext();
            dispatchingHolder = instance;
            if (dispatchingHolder == null) {
                dispatchingHolder = new DispatchingHolder(applicationContext);
                instance = dispatchingHolder;
            }
        }
        return dispatchingHolder;
    }

    /**
     * Takes the storage's own lock so the clear can't interleave with other code holding it;
     * apply() updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public synchronized void clearStorage() {
        SignInStorage storage = (SignInStorage) this.payload;
        ReentrantLock reentrantLock = storage.lock;
        reentrantLock.lock();
        try {
            storage.preferences.edit().clear().apply();
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * A stat size of -1 means the descriptor isn't a regular file, so it is closed before throwing
     * and isn't leaked; otherwise the returned channel reads through an auto-closing stream that
     * owns the descriptor.
     */
    @Override
    public FileChannel openChannel() throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.payload;
        if (parcelFileDescriptor.getStatSize() != -1) {
            return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
        }
        parcelFileDescriptor.close();
        throw new IllegalArgumentException("Not a file: " + parcelFileDescriptor);
    }

    /**
     * Sends the payload request as a one-way binder call with code 1: interface token, then a 0/1
     * presence flag and, if present, the request itself. The completion is set to null only after
     * transact returns, so a RemoteException propagates and leaves it unset.
     */
    @Override
    public void accept(Object client, Object resultSource) throws RemoteException {
        CompletionSource completion = (CompletionSource) resultSource;
        BaseBinderProxy proxy = (ServiceProxy) ((ServiceClient) client).getService();
        RequestParcel request = (RequestParcel) this.payload;
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(proxy.descriptor);
        if (request == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            request.writeToParcel(data, 0);
        }
        try {
            // A one-way call, so no reply parcel is passed. The data parcel is recycled even if
            // transact throws.
            proxy.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
        completion.setResult(null);
    }

    /**
     * Maps the input synchronously on the caller's thread with the payload mapper and wraps the
     * value with FutureHelpers.immediateFuture.
     */
    @Override
    public ObservableFuture apply(Object input) {
        return FutureHelpers.immediateFuture(((ValueMapper) this.payload).map(input));
    }

    /**
     * Left edge of the child including its decoration inset and left margin: left 100, inset 8,
     * margin 4 gives 88.
     */
    @Override
    public int distanceFromLeft(View view) {
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return view.getLeft() - layoutParams.decorInsets.left - layoutParams.leftMargin;
    }

    @Override
    public MutableConfig getConfig() {
        return (MutableConfig) this.payload;
    }

    /**
     * Builds the sharing output config from the form of the payload config that
     * ImmutableConfig.from produces.
     */
    @Override
    public UseConfig createOutput() {
        return new SharedStreamConfig(ImmutableConfig.from((MutableConfig) this.payload));
    }

    /**
     * Builds a label from the track's language display name and role descriptions, falling back to
     * the format's label, then to an empty string; an empty language or the undetermined tag "und"
     * contributes nothing.
     */
    public String getTrackName(TrackFormat format) {
        String language = format.language;
        String label = format.label;
        String displayName;
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            Locale trackLocale = Locale.forLanguageTag(language);
            Locale locale = Locale.getDefault(Locale.Category.DISPLAY);
            displayName = trackLocale.getDisplayName(locale);
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Upper-cases only the first code point in the display locale, so a surrogate
                    // pair isn't split: "français" becomes "Français". An index error just leaves
                    // the name unchanged.
                    int offsetByCodePoints = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, offsetByCodePoints).toUpperCase(locale) + displayName.substring(offsetByCodePoints);
                } catch (IndexOutOfBoundsException ignored) {
                }
            } else {
                displayName = "";
            }
        } else {
            displayName = "";
        }
        String name = joinNonEmpty(displayName, describeFlags(format));
        // Example: empty language, no role flags and label "Commentary" give "Commentary".
        return TextUtils.isEmpty(name) ? (TextUtils.isEmpty(label) ? "" : label) : name;
    }

    /**
     * Collects localized text for each role bit set in roleFlags, joined in a fixed order: bit 2,
     * bit 4, bit 8, then one shared string for bit 64 or bit 1024 (mask 1088).
     */
    public String describeFlags(TrackFormat format) {
        String alternate;
        Resources resources = (Resources) this.payload;
        String supplementary = "";
        int flags = format.roleFlags;
        if ((flags & 2) != 0) {
            alternate = resources.getString(2131820662);
        } else {
            alternate = "";
        }
        if ((flags & 4) != 0) {
            supplementary = resources.getString(2131820665);
        }
        String description = joinNonEmpty(alternate, supplementary);
        if ((flags & 8) != 0) {
            description = joinNonEmpty(description, resources.getString(2131820664));
        }
        if ((flags & 1088) != 0) {
            return joinNonEmpty(description, resources.getString(2131820663));
        }
        return description;
    }

    // Finds the end of the JPEG data (just past the end-of-image marker) for devices that pad large JPEGs.
    public int getJpegLength(byte[] bytes) {
        // Only scans when a quirk instance is present and the device matches the quirk checks or
        // the buffer exceeds 10,000,000 bytes; in every other case the full buffer length is
        // returned.
        LargeJpegImageQuirk quirk = (LargeJpegImageQuirk) this.payload;
        if (quirk != null && (("Samsung".equalsIgnoreCase(Build.BRAND)
                && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US)))
                || LargeJpegImageQuirk.e() || bytes.length > 10000000)) {
            // Starts at 2 to skip the two-byte start-of-image marker; each step expects the marker
            // byte 0xFF, which is -1 as a signed byte, at offset.
            int offset = 2;
            // offset + 4 <= length keeps both length bytes in range; a byte other than 0xFF or
            // running out of data ends the walk with the full length.
            while (offset + 4 <= bytes.length && bytes[offset] == -1) {
                int scan = offset + 2;
                // The big-endian length counts its own two bytes but not the two marker bytes,
                // hence the += segmentLength + 2 below: a marker at 2 with length 16 moves to 20.
                int segmentLength = (bytes[scan] & 0xff) << 8 | bytes[offset + 3] & 0xff;
                if (bytes[offset + 1] == -38) {
                    // Start of scan: look for the end-of-image marker
                    while (scan + 2 <= bytes.length) {
                        // The loop bound keeps scan + 1 readable; the returned length includes
                        // both end marker bytes.
                        if (bytes[scan] == -1 && bytes[scan + 1] == -39) {
                            return scan + 2;
                        }
                        scan++;
                    }
                    // No end marker after the scan start, so the whole buffer is kept.
                    return bytes.length;
                }
                offset += segmentLength + 2;
            }
            return bytes.length;
        }
        return bytes.length;
    }

    /**
     * Joins non-empty parts through a two-argument format resource, so the separator is localized:
     * ("A", "", "B") takes "A" as is, skips the empty part, then formats "A" with "B"; all-empty
     * input gives "".
     */
    public String joinNonEmpty(String... parts) {
        String result = "";
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (TextUtils.isEmpty(result)) {
                    result = part;
                } else {
                    result = ((Resources) this.payload).getString(2131820658, result, part);
                }
            }
        }
        return result;
    }

    /**
     * For a positive spanCount the column resets to 0 on reaching spanCount and ends below it, so
     * the result is the count of full rows, itemCount / spanCount: 7 items over 3 spans wraps
     * after items 3 and 6 and returns 2.
     */
    public static int countWraps(int itemCount, int spanCount) {
        int rows;
        int wraps = 0;
        int column = 0;
        for (int index = 0; index < itemCount; index++) {
            column++;
            if (column == spanCount) {
                wraps++;
                column = 0;
            } else if (column > spanCount) {
                wraps++;
                column = 1;
            }
        }
        if (column + 1 > spanCount) {
            rows = wraps + 1;
        } else {
            rows = wraps;
        }
        return rows;
    }

    /**
     * Listeners marked retained stay registered; others are removed while holding the list's
     * monitor, so removal doesn't race code that synchronizes on the same list.
     */
    public void removeListener(MediaListener listener) {
        if (!listener.retained) {
            ListenerRegistry registry = (ListenerRegistry) this.payload;
            synchronized (registry.listeners) {
                registry.listeners.remove(listener);
            }
        }
    }

    /**
     * Attaches the completer to the combined future exactly once; a second call fails the state
     * check. The returned string is the tag CallbackToFutureAdapter uses to describe the future.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CombinedFuture future = (CombinedFuture) this.payload;
        Checks.checkState(future.completer == null, "The result can only set once!");
        future.completer = completer;
        return "ListFuture[" + this + "]";
    }

    /**
     * Reports the layout's start padding.
     */
    @Override
    public int getRotation() {
        return ((ItemLayout) this.payload).getStartPadding();
    }

    /**
     * Rejects -1 before storing; the set keeps filters in insertion order.
     */
    public void addLensFacing(int lensFacing) {
        Checks.checkState(lensFacing != -1, "The specified lens facing is invalid.");
        ((LinkedHashSet) this.payload).add(new LensFacingFilter(lensFacing));
    }

    /**
     * Width left after the end padding: width 1080 with end padding 40 gives 1040.
     */
    @Override
    public int getAvailableCount() {
        ItemLayout layout = (ItemLayout) this.payload;
        return layout.width - layout.getEndPadding();
    }

    // Applies a pending value, refreshing only when it differs from the current one.
    public void applyPending() {
        ValueMonitor monitor = (ValueMonitor) this.payload;
        // The pending reference doubles as the lock, so posting and applying a value can't
        // interleave for code that locks it too.
        synchronized (monitor.pending) {
            // getAndSet(null) consumes the pending value, so a later call does nothing until a new
            // value is posted.
            Integer pendingValue = monitor.pending.getAndSet(null);
            if (pendingValue != null) {
                if (pendingValue.intValue() != monitor.currentValue()) {
                    monitor.refresh();
                }
                return;
            }
        }
    }

    /**
     * Kind 13 just closes the capture resource. Otherwise the recorder must have an in-progress
     * recording; if it isn't already closed, it is finalized with code 8 when there is no video
     * output and 6 when there is, passing the error along.
     */
    @Override
    public void onFailure(Throwable error) {
        switch (this.kind) {
            case 13:
                ((CaptureResource) this.payload).close();
                return;
            default:
                VideoRecorder recorder = (VideoRecorder) this.payload;
                Checks.checkState(recorder.inProgressRecording != null, "In-progress recording shouldn't be null");
                if (!recorder.inProgressRecording.closed) {
                    Logs.debug("Recorder", "Encodings end with error: " + error);
                    recorder.finalizeRecording(recorder.videoOutput == null ? 8 : 6, error);
                }
                return;
        }
    }

    /**
     * Kind 13 ignores the result; otherwise the recording is finalized with the error code and
     * cause already stored on the recorder, so an error recorded earlier still reaches
     * finalization.
     */
    @Override
    public void onSuccess(Object result) {
        Object target = this.payload;
        switch (this.kind) {
            case 13:
                Void ignored = (Void) result;
                return;
            default:
                List encoders = (List) result;
                Logs.debug("Recorder", "Encodings end successfully.");
                VideoRecorder recorder = (VideoRecorder) target;
                recorder.finalizeRecording(recorder.errorCode, recorder.errorCause);
                return;
        }
    }

    /**
     * Right edge plus decoration inset and right margin: right 300, inset 8, margin 4 gives 312.
     */
    @Override
    public int distanceFromRight(View view) {
        ItemLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        return view.getRight() + layoutParams.decorInsets.right + layoutParams.rightMargin;
    }

    /**
     * Supplies the package name of the provided context; a null name throws instead of being
     * returned.
     */
    @Override
    public Object get() {
        InstanceProvider contextProvider = (InstanceProvider) this.payload;
        String packageName = ((Context) contextProvider.get()).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public View getChildAt(int index) {
        return ((ItemLayout) this.payload).childAt(index);
    }

    /**
     * getClass() throws NullPointerException for null resources, so a null argument fails here
     * rather than later in describeFlags.
     */
    public DispatchingHolder(Resources resources) {
        this.kind = 7;
        resources.getClass();
        this.payload = resources;
    }

    /**
     * Tags the config as stream sharing with SharedStream as target class, rejecting any other
     * class already set. An existing target name is kept; otherwise one is built from the
     * canonical class name plus a random UUID, so each default name is distinct.
     */
    public DispatchingHolder(MutableConfig config) {
        this.kind = 27;
        this.payload = config;
        ConfigOption targetClassOption = TargetOptions.TARGET_CLASS;
        Class targetClass = (Class) config.retrieveOption(targetClassOption, null);
        if (targetClass != null && !targetClass.equals(SharedStream.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        config.insertOption(UseConfig.CAPTURE_TYPE, CaptureKind.STREAM_SHARING);
        config.insertOption(targetClassOption, SharedStream.class);
        ConfigOption targetNameOption = TargetOptions.TARGET_NAME;
        if (config.retrieveOption(targetNameOption, null) == null) {
            String canonicalName = SharedStream.class.getCanonicalName();
            config.insertOption(targetNameOption, canonicalName + "-" + UUID.randomUUID());
        }
    }

    /**
     * Gives each listed kind its own new container or value; kind 17 leaves the payload null, and
     * every kind not listed gets EmptyValue.INSTANCE.
     */
    public DispatchingHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.payload = new BoundedMap(5, 1.0f, false, 0);
                return;
            case 3:
                this.payload = new SparseArray();
                return;
            case 5:
                this.payload = new EntryStore();
                return;
            case 12:
                this.payload = new LinkedHashSet();
                return;
            case 15:
                this.payload = new SparseIntArray();
                return;
            case 17:
                return;
            case 24:
                // May be null when the quirk isn't registered; getJpegLength then returns full
                // buffer lengths.
                this.payload = (LargeJpegImageQuirk) QuirkRegistry.QUIRKS.get(LargeJpegImageQuirk.class);
                return;
            case 25:
                this.payload = new AtomicInteger(0);
                return;
            default:
                this.payload = EmptyValue.INSTANCE;
                return;
        }
    }
}
