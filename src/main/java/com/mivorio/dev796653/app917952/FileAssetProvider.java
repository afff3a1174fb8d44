/*
 * Serves files from the app's assets through content URIs. The URI path, without its leading
 * slash, is used as the asset name. Both open methods return a descriptor from the asset manager,
 * and query reports one row of metadata for the same name. Every file is typed as "image/jpeg",
 * and insert, update and delete change nothing.
 */
package com.mivorio.dev796653.app917952;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Asset-File content provider
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Assigned in onCreate, so the open and query methods rely on the provider having been created
     * first.
     */
    private AssetManager assetManager;

    /**
     * Fills the unable_to_open_file string resource with the URI, for use in FileNotFoundException
     * messages.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same type for every URI, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filename = uri.getPath();
        // Drops the leading slash, so a path of "/photos/a.jpg" opens the asset "photos/a.jpg".
        filename = filename.substring(1);
        if(filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        AssetFileDescriptor afd;
        try {
            afd = assetManager.openFd(filename);
        } catch (IOException e) {
            // Any IOException from openFd is turned into a FileNotFoundException, the only checked
            // exception this method declares.
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return afd;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath();
        filename = filename.substring(1);
        if(filename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        AssetFileDescriptor afd;
        try {
            afd = assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        return afd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String filename = uri.getPath();
        filename = filename.substring(1);
        // Stays 0 when the asset cannot be opened, and the SIZE column is then left out.
        long fileSize = 0;
        if(filename != null) {
            AssetFileDescriptor afd;
            try {
                afd = assetManager.openFd(filename);
                if(afd != null) {
                    fileSize = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once; errors while closing are ignored.
                        afd.close();
                    } catch (IOException ignore) {
                    }
                }
            } catch (IOException ignore) {
            }
        }

        String[] columns;
        // A zero size, whether from a failed open or an empty asset, gives three columns instead
        // of four, and the row built below must follow the same order.
        if(fileSize == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }

        MatrixCursor cursor = new MatrixCursor(columns);

        Object rows[];
        if(fileSize == 0) {
            // DISPLAY_NAME and DATA both hold the last path segment, so "/photos/a.jpg" gives
            // "a.jpg".
            rows = new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }
        else {
            rows = new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }

        cursor.addRow(rows);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
