/*
 * Processes Bundle updates for asset-pack download sessions, and also acts as a small failure and
 * success callback. In a(), owner is a u0_2 whose map e holds one r0_2 per session id, and
 * argument is the Bundle. An unknown session id creates a new entry. A known one either logs a
 * stale update and calls into service.b.a_7(), or stores the new status and refreshes chunk flags.
 * In onFailure, owner and argument are a TaskTracker and a PendingTask instead, and onSuccess
 * branches on kind, so an instance only works through the callback that matches the fields it was
 * built with.
 */
package app.info.model;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.play.core.assetpacks.c1_2;
import com.google.android.play.core.assetpacks.p0_2;
import com.google.android.play.core.assetpacks.q0_2;
import com.google.android.play.core.assetpacks.r0_2;
import com.google.android.play.core.assetpacks.s0_2;
import com.google.android.play.core.assetpacks.t0_2;
import com.google.android.play.core.assetpacks.u0_2;

import callbacks.CompletionListener;
import callbacks.FailureListener;
import callbacks.FutureCallback;
import callbacks.PairListener;
import callbacks.PassiveListener;
import callbacks.PendingTask;
import callbacks.TaskTracker;

import keys.BundleKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// One class serving several callbacks; kind and the two fields tell which one.
public class AssetPackCallbackTask implements t0_2, CompletionListener, FutureCallback, FailureListener {
    /**
     * Selects the onSuccess behaviour; the three-argument constructor takes it from the caller,
     * while the two-string constructor fixes it at 1.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public AssetPackCallbackTask(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    public AssetPackCallbackTask(String first, String second) {
        this.kind = 1;
        // The first string goes into argument and the second into owner; onSuccess case 1 passes
        // argument then owner, so onPair still receives them in constructor order.
        this.argument = first;
        this.owner = second;
    }

    @Override
    public void onComplete(Object obj) {
    }

    @Override
    public Object a() {
        u0_2 service = (u0_2) this.owner;
        Bundle bundle = (Bundle) this.argument;
        int sessionId = bundle.getInt("session_id");
        // A missing session_id key also reads as 0, so such bundles return FALSE and change
        // nothing.
        if (sessionId == 0) {
            return Boolean.FALSE;
        }
        Map<Integer, r0_2> sessions = service.e;
        // Boxed once so the map lookup and the log message use the same Integer key.
        Integer sessionKey = sessionId;
        if (sessions.containsKey(sessionKey)) {
            r0_2 session = service.c(sessionId);
            // The status key is built from the pack name already stored for this session, not from
            // a pack name in the bundle.
            int status = bundle.getInt(BundleKeys.packKey("status", session.c.a));
            // If c1_2.b returns true for the stored and incoming statuses, the update is logged as
            // stale and the stored status is left unchanged.
            if (c1_2.b(session.c.c, status)) {
                u0_2.g.a(3, "Found stale update for session %s with status %d.", new Object[]{sessionKey, session.c.c});
                q0_2 packState = session.c;
                String packName = packState.a;
                int packStatus = packState.c;
                // Only stored statuses 4, 5 and 6 lead to a call, each with different arguments
                // built from the session id and pack name; any other stored status is only logged.
                if (packStatus == 4) {
                    service.b.a_7().a(sessionId, packName);
                } else if (packStatus == 5) {
                    service.b.a_7().a(sessionId);
                } else if (packStatus == 6) {
                    service.b.a_7().a(Arrays.asList(new String[]{packName}));
                }
            } else {
                session.c.c = status;
                if (c1_2.d(status)) {
                    service.b(sessionId);
                    service.c.a(session.c.a);
                } else {
                    List<s0_2> slices = session.c.e;
                    int size = slices.size();
                    for (int sliceIndex = 0; sliceIndex < size; sliceIndex++) {
                        s0_2 slice = slices.get(sliceIndex);
                        // Chunk flags are only ever set to true here; a missing list, a null
                        // Intent or an Intent without data leaves the existing flag as it was.
                        List<Intent> chunkIntents = bundle.getParcelableArrayList(
                                BundleKeys.sliceKey("chunk_intents", session.c.a, slice.a));
                        if (chunkIntents != null) {
                            for (int chunkIndex = 0; chunkIndex < chunkIntents.size(); chunkIndex++) {
                                if (chunkIntents.get(chunkIndex) != null
                                        && chunkIntents.get(chunkIndex).getData() != null) {
                                    // The intent's position indexes slice.d directly, so a slice
                                    // must not receive more chunk intents than it recorded when
                                    // the session was created, or get throws
                                    // IndexOutOfBoundsException.
                                    slice.d.get(chunkIndex).a = true;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // For an unknown session, a full pack state is built from the bundle and stored under
            // the session id, so the next bundle with this id takes the update branch above.
            String packName = u0_2.d(bundle);
            long packVersion = bundle.getLong(BundleKeys.packKey("pack_version", packName));
            int status = bundle.getInt(BundleKeys.packKey("status", packName));
            long totalBytes = bundle.getLong(BundleKeys.packKey("total_bytes_to_download", packName));
            List<String> sliceIds = bundle.getStringArrayList(BundleKeys.packKey("slice_ids", packName));
            ArrayList<s0_2> slices = new ArrayList<>();
            // Missing slice_ids gives a pack with no slices rather than failing.
            if (sliceIds == null) {
                sliceIds = Collections.emptyList();
            }
            for (String sliceId : sliceIds) {
                List<Intent> chunkIntents = bundle.getParcelableArrayList(
                        BundleKeys.sliceKey("chunk_intents", packName, sliceId));
                ArrayList<p0_2> chunks = new ArrayList<>();
                if (chunkIntents == null) {
                    chunkIntents = Collections.emptyList();
                }
                for (Intent intent : chunkIntents) {
                    // Each chunk is built only from whether its Intent is non-null, without the
                    // getData check the update branch uses.
                    chunks.add(new p0_2(intent != null));
                }
                String hash = bundle.getString(BundleKeys.sliceKey("uncompressed_hash_sha256", packName, sliceId));
                long uncompressedSize = bundle.getLong(BundleKeys.sliceKey("uncompressed_size", packName, sliceId));
                // Patch format wins: a nonzero patch_format passes compression as 0 without
                // reading it. For example, patch 2 gives (…, 0, 2), while patch 0 with compression
                // 1 gives (…, 1, 0).
                int patchFormat = bundle.getInt(BundleKeys.sliceKey("patch_format", packName, sliceId), 0);
                s0_2 slice;
                if (patchFormat != 0) {
                    slice = new s0_2(sliceId, hash, uncompressedSize, chunks, 0, patchFormat);
                } else {
                    int compressionFormat = bundle.getInt(BundleKeys.sliceKey("compression_format", packName, sliceId), 0);
                    slice = new s0_2(sliceId, hash, uncompressedSize, chunks, compressionFormat, 0);
                }
                slices.add(slice);
            }
            q0_2 packState = new q0_2(packName, packVersion, status, totalBytes, slices);
            // app_version_code reads as 0 when absent.
            service.e.put(sessionId, new r0_2(sessionId, bundle.getInt("app_version_code"), packState));
        }
        return Boolean.TRUE;
    }

    @Override
    public void onFailure(Throwable throwable) {
        TaskTracker tracker = (TaskTracker) this.owner;
        PendingTask task = (PendingTask) this.argument;
        // The flag is set before finish so the task already reads as failed when the tracker gets
        // it.
        task.setSucceeded(false);
        tracker.finish(task);
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 1:
                ((PairListener) obj).onPair((String) this.argument, (String) this.owner);
                return;
            default:
                // other kinds only check the listener type
                PassiveListener listener = (PassiveListener) obj;
                return;
        }
    }
}
