/*
 * Replaces the DownloadManager shadow for the download tests, which both read downloads through
 * query and drive them with set. Queries go through a cursor that adjusts how sizes and titles
 * read. set moves a download along and notifies the app's observer URI.
 */
package com.dalrivio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.dalrivio.app.utils.DownloadManagerUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/** Robolectric's DownloadManager answering as a device does: sizes read with getInt, no title when none was set. */
@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int i) {
                // The shadow keeps sizes as long values; every column but status goes through
                // getLong and is narrowed, so getInt on a size column returns the stored number.
                return i == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(i) : (int) getLong(i);
            }

            @Override
            public String getString(int i) {
                // Only for the title column is the request's shadow title looked up; other columns
                // get a non-null empty marker, so only a title whose request has none reads as
                // null, and everything else falls through to the wrapped cursor.
                CharSequence title = i != getColumnIndex(DownloadManager.COLUMN_TITLE) ? ""
                        : shadowOf(getRequest(getLong(getColumnIndex(DownloadManager.COLUMN_ID)))).getTitle();
                return title == null ? null : super.getString(i);
            }
        };
    }

    /** What the device does as a download moves on: sets its status and sizes and tells the downloads' observers. */
    public static void set(long id, int status, long done, long total) {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
        r.setStatus(status);
        r.setBytesSoFar(done);
        r.setTotalSize(total);
        // Observers registered on DownloadManagerUtils.CONTENT_URI hear the change, which is how
        // the download list picks up progress.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(DownloadManagerUtils.CONTENT_URI, null);
    }
}
