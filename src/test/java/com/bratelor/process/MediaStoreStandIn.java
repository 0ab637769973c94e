/*
 * A content provider that answers every call with a bundle holding a file URI built from arg, and
 * otherwise has no data: queries and inserts return null, and updates and deletes report 0 rows.
 */
package com.bratelor.process;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * The device's media store, which Robolectric lacks: Android asks it to scan a file handed to the
 * camera (apps targeting below R); it knows no rows.
 */
public class MediaStoreStandIn extends ContentProvider {
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle b = new Bundle();
		// arg is taken as a file path, and its file URI is returned under EXTRA_STREAM.
		b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return b;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
		return null;
	}

	@Override
	public String getType(Uri u) {
		return null;
	}

	@Override
	public Uri insert(Uri u, ContentValues v) {
		return null;
	}

	@Override
	public int delete(Uri u, String s, String[] a) {
		return 0;
	}

	@Override
	public int update(Uri u, ContentValues v, String s, String[] a) {
		return 0;
	}
}
